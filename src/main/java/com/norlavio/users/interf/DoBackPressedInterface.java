/*
 * Hook that lets an implementer handle the back press itself and return a boolean.
 */
package com.norlavio.users.interf;

public interface DoBackPressedInterface {

    /**
     * 可以自定义处理返回逻辑
     */
    boolean doBackPressed();
}
