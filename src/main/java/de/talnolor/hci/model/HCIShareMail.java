package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Data structure for a mail share
 */
public class HCIShareMail {

	/**
	 * Plain fields with no defaults: a share mail sent without a comment or sender name leaves
	 * these null.
	 */
	@JsonField
	public String comment;
	@JsonField
	public String recvAddr;
	@JsonField
	public String sendAddr;
	@JsonField
	public String sendName;

	/**
	 * Comment to be enclosed in e-mail
	 * 
	 * @return The comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Comment to be enclosed in e-mail
	 * 
	 * @param comment
	 *            The comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * eMail address of addressees
	 * 
	 * @return The recvAddr
	 */
	public String getRecvAddr() {
		return recvAddr;
	}

	/**
	 * eMail address of addressees
	 * 
	 * @param recvAddr
	 *            The recvAddr
	 */
	public void setRecvAddr(String recvAddr) {
		this.recvAddr = recvAddr;
	}

	/**
	 * eMail address of sender
	 * 
	 * @return The sendAddr
	 */
	public String getSendAddr() {
		return sendAddr;
	}

	/**
	 * eMail address of sender
	 * 
	 * @param sendAddr
	 *            The sendAddr
	 */
	public void setSendAddr(String sendAddr) {
		this.sendAddr = sendAddr;
	}

	/**
	 * Name of sender
	 * 
	 * @return The sendName
	 */
	public String getSendName() {
		return sendName;
	}

	/**
	 * Name of sender
	 * 
	 * @param sendName
	 *            The sendName
	 */
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

}
