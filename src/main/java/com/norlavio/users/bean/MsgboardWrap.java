/*
 * Pairs one Msgboard with its list of Msgboardanswers as a single element of a MsgBoardList body.
 */
package com.norlavio.users.bean;

import java.io.Serializable;
import java.util.List;

public class MsgboardWrap implements Serializable {
    private static final long serialVersionUID = 8970592315866309506L;

    private Msgboard msgboardv2;

    /**
     * Stored by reference, so changes made to the list after setAnswersv2 show through
     * getAnswersv2; it is null until set.
     */
    private List<Msgboardanswers> answersv2;

    public Msgboard getMsgboardv2() {
        return msgboardv2;
    }

    public void setMsgboardv2(Msgboard msgboardv2) {
        this.msgboardv2 = msgboardv2;
    }

    public List<Msgboardanswers> getAnswersv2() {
        return answersv2;
    }

    public void setAnswersv2(List<Msgboardanswers> answersv2) {
        this.answersv2 = answersv2;
    }
}
