/*
 * State tied to a workspace; subclasses define what turning it active or inactive does.
 */
package com.welvono.t3lengine.view.scene3;

public abstract class ViewState
{
	protected Workspace workspace;

	public ViewState(Workspace workspace)
	{
		this.workspace = workspace;
	}

	public abstract void setActive(boolean active);
}
