/*
 * Holds the fields of one push message as read from the Intent by TPNSPushActivity. Url and html
 * use the literal "none" when absent, and sound may be null, "defaults" or an asset path.
 */
package com.renrevo.tpns.message;

public final class PushMessage
{
	private String	msgKey;
	private String	text;
	private String	html;
	private String	sound;
	/**
	 * Compared against "none" by the activities and listeners, so it must be non-null when they
	 * read it.
	 */
	private String	url;
	private String	date;

	public final String getSound() {
    	  return sound;
    	 }
	public final void setSound(final String sound) {
    	  this.sound = sound;
    	 }
	public final String getText() {
    	  return text;
    	 }
	 public final void setText(final String text) {
    	  this.text = text;
    	 }
	 public final String getHtml() {
    	  return html;
    	 }
	 public final void setHtml(final String html) {
    	  this.html = html;
    	 }
	 public final String getUrl() {
    	  return url;
    	 }
	 public final void setUrl(final String url) {
    	  this.url = url;
    	 }
	 public final String getDate() {
    	  return date;
    	 }
	 public final void setDate(final String date) {
    	  this.date = date;
    	 }
	 public final String getMsgKey() {
    	  return msgKey;
    	 }
	 public final void setMsgKey(final String msgKey) {
    	  this.msgKey = msgKey;
    	 }
}
