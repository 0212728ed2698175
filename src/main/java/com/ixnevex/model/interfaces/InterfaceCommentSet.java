/*
 * Lets an implementer be handed a comment count as a plain integer.
 */
package com.ixnevex.model.interfaces;

public interface InterfaceCommentSet {
	public void setCommmentNum(int num);
}
