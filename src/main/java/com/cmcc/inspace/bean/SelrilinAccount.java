package com.cmcc.inspace.bean;

/**
 * The chat (selrilin) account handed to {@code UserInfoUtil.setSelrilinAccountToApp}. The chat SDK
 * that filled it is left out of this version, so it carries nothing.
 */
public class SelrilinAccount {
}
