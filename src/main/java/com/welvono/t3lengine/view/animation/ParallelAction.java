package com.welvono.t3lengine.view.animation;

public class ParallelAction extends Action {

	private Action[] actions;

	public ParallelAction(Action... actions) {
		this.actions = actions;
		float maxDuration = 0;
		for (Action action : actions)
			maxDuration = Math.max(action.getDuration(), maxDuration);
		// The children's durations already carry the speed factor of setDuration, so the longest
		// is taken as it is.
		duration = maxDuration;
	}
	
	@Override
	protected void update(Actor actor, float percent) {
		for (int i = 0; i < actions.length; i++) {
			// Each child is drawn with its own progress, not this action's percent.
			actions[i].update(actor, actions[i].getProgress());
		}
	}

	@Override
	public void advance(Actor actor, float delta) {
		super.advance(actor, delta);
		
		// Children keep separate clocks, each clamping and finishing on its own.
		for (int i = 0; i < actions.length; i++) {
			actions[i].advance(actor, delta);
		}
	}
}
