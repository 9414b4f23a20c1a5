package com.mellavo.sevenminuteworkout.data;

/**
 * One exercise of the workout: its place, its name and the drawable name of its animation.
 */
public class Exercise {

	private int number;
	private String exerciseName;
	private String exerciseImagePath;

	public Exercise(int number, String exerciseName, String exerciseImagePath) {
		this.number = number;
		this.exerciseName = exerciseName;
		this.exerciseImagePath = exerciseImagePath;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public String getExerciseImagePath() {
		return exerciseImagePath;
	}
}
