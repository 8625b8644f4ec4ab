/*
 * Single-field wrapper so the reply body's "member" object parses into a Member.
 */
package com.norlavio.users.bean;

/**
 * Reply body of memberv2/findbyid.
 */
public class MemberWrap {

    private Member member;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }
}
