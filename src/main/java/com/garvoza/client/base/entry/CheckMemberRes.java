/*
 * Holds a lock flag, a lock note, a new-member flag and a password flag.
 */
package com.garvoza.client.base.entry;

public class CheckMemberRes {
    public boolean isLock;
    public String lockMemo;
    public boolean isNewMember;
    public boolean password;
}
