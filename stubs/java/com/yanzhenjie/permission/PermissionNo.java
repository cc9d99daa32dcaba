// Stand-in for AndPermission's @PermissionNo, written for this project: no served AndPermission
// version has the members LoginActivity calls. Marks the method AndPermission.onRequestPermissionsResult
// calls when at least one permission of the request code was denied.
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNo {
    /** The request code this method answers. */
    int value();
}
