/*
 * Holds one Freeorder for serialization and gives the wrapper a readable toString.
 */
package com.norlavio.users.bean;

import java.io.Serializable;

public class FreeorderWrap implements Serializable {
	private static final long serialVersionUID = 7486925009939437398L;

    /**
     * String concatenation turns a null freeorder into the text null, so printing an empty wrapper
     * does not throw.
     */
    @Override
	public String toString() {
		return "FreeorderWrap [freeorder=" + freeorder + "]";
	}

	private Freeorder freeorder;

    /**
	 * @return the freeorder
	 */
	public Freeorder getFreeorder() {
		return freeorder;
	}

	/**
	 * @param freeorder the freeorder to set
	 */
	public void setFreeorder(Freeorder freeorder) {
		this.freeorder = freeorder;
	}
}
