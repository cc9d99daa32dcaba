/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.mivano.xiaohebang.utils;

public class MessageEvent {
}
