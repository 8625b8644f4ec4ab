/*
 * Serializable holder for one Msgboardanswers; the getter returns the stored reference, which is
 * null until setMsgboardanswers runs.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class MsgboardanswersWrap implements Serializable {
	private static final long serialVersionUID = 8989902165316053431L;

    private Msgboardanswers msgboardanswers;

    public Msgboardanswers getMsgboardanswers() {
        return msgboardanswers;
    }

    public void setMsgboardanswers(Msgboardanswers msgboardanswers) {
        this.msgboardanswers = msgboardanswers;
    }
}
