// Stand-in for AndPermission's @PermissionYes, written for this project: no served AndPermission
// version has the members LoginActivity calls. Marks the method AndPermission.onRequestPermissionsResult
// calls when every permission of the request code was granted.
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionYes {
    /** The request code this method answers. */
    int value();
}
