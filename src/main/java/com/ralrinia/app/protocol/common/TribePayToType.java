/*
 * Integer codes 1 to 6 that label the direction of a payment between a person, a tribe and the
 * system; they carry no behavior of their own.
 */
package com.ralrinia.app.protocol.common;

/**
 * 仅作为标识，个人给群，假设只能1对1，不能1对多。一个超级个人，对多个群操作、设置、支付等等
 */
public class TribePayToType {
    public static int PersonToTribe = 1;//个人对群
    public static int TribeToPerson = 2;//群组对个人
    public static int PersonToPerson = 3;//个人对个人
    public static int TribToTribe = 4;//群对群
    public static int PersonToSystem = 5;//个人对系统
    public static int SystemToPerson = 6;//系统到人
}
