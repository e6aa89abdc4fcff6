/*
 * Estimates a signal's rate of change as the mean of its last ten per-step slopes, which are held
 * in a circular array.
 */
package com.welvono.t3lengine.model.math;

public class AveragingFilter {
	private float[] samples;
	private int size = 10;
	private float last;
	private Float average = 0f;
	private int index;
	private boolean first = true;

	public AveragingFilter(){
		samples= new float[size];
		for (int i = 0;i<size;i++) samples[i] = 0f;
	}

	// Averages the rate of change of f over the last samples
	public void update(float f, float ds){
		if (first){
			first = false;
			last = f;
			average = 0f;
		}else{
			float d = (f - last)/ds;
			samples[index] = d;

			index++;
			if (index >= size) index = 0;

			average = 0f;
			for (int i = 0;i<size;i++) 
				average += samples[i];
			// Dividing by the full size while slots still hold their initial zeros dilutes early
			// results: a single slope of 5 averages to 0.5.
			average /= size;

			last = f;
		}
	}

	public float get(){
		return (average.isNaN()?0f:average);
	}
}
