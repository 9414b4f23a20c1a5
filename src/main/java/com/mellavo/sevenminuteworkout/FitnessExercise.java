/*
 * Steps cyclically through an exercise array supplied by the caller and can shuffle it in place.
 * The array is held by reference, so randomize also reorders the caller's array.
 */
package com.mellavo.sevenminuteworkout;

import com.mellavo.sevenminuteworkout.data.Exercise;

import java.util.Random;

public class FitnessExercise{
	
	private Exercise[] exercises;    
	private int index;
	private Random random;  

	public FitnessExercise(Exercise[] exercises){
		index = -1;
		random = new Random();
		this.exercises = exercises;
	}  

	/**
	 * The cursor starts at -1 and wraps: with 12 exercises, the 13th call returns element 0 again.
	 */
	public Exercise nextExercise(){
		index++;
		if(index==exercises.length) index = 0;
		return exercises[index];   
	}

	public Exercise getExercise(int number){
		return exercises[number];
	}
	
	public int nbrOfExercises(){
		return exercises.length;
	}
	
	

	/**
	 * Fisher–Yates shuffle: each position, counting down from the end, swaps with a random index
	 * from 0 up to itself. The cursor is not reset.
	 */
	public void randomize(){
		for(int i = exercises.length-1;i>0;i--){
			int swapPos = random.nextInt(i+1);
			Exercise exercise = exercises[i];
			exercises[i] = exercises[swapPos];
			exercises[swapPos] = exercise;
		}
	}

}
