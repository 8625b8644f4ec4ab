/*
 * Serializable holder of one community question with plain getters and setters and no checks. It
 * keeps the question's text, its author, its type, its time, up to three image names, and reply
 * and praise counts. All fields are boxed, so any one of them may be null when the reply leaves it
 * out.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

/**
 * One community question. uid is the member who asked it, type an ExpertType id, indate in
 * epoch milliseconds, img1..img3 stored image names (may be empty).
 */
public class Communityquestionsv2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer uid;
    /**
     * Stored as a plain Integer; nothing here checks it against the ExpertType ids.
     */
    private Integer type;
    private Long indate;
    private String title;
    private String content;
    /**
     * Three fixed fields, not a list, so a question carries at most three images; an unused slot
     * may be empty or null, so check both before loading it.
     */
    private String img1;
    private String img2;
    private String img3;
    /**
     * The counts are boxed Integers, and unboxing a null one throws NullPointerException, so check
     * it before doing arithmetic or display.
     */
    private Integer replycount;
    private Integer praisecount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getIndate() {
        return indate;
    }

    public void setIndate(Long indate) {
        this.indate = indate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public Integer getReplycount() {
        return replycount;
    }

    public void setReplycount(Integer replycount) {
        this.replycount = replycount;
    }

    public Integer getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(Integer praisecount) {
        this.praisecount = praisecount;
    }
}
