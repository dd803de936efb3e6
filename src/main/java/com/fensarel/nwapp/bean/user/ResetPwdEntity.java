/*
 * Declares no members, so it carries no data.
 */
package com.fensarel.nwapp.bean.user;

public class ResetPwdEntity {
}
