/*
 * Holds one rover's engine, wheel, suspension and jump upgrade levels, plus an optional image,
 * cost, selected flag and owned flag, all readable through getters and the levels changeable
 * through setters.
 */
package com.solrolio.crazycatapult.player;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RoverModel {
	
	/**
	 * Sets only the four levels, so the image stays null and cost, isSelected and isHaved keep the
	 * Java defaults of 0 and false; getImg returns null for a model built this way.
	 */
	public RoverModel(int engineLev, int wheelLev, int suspensionLev, int jumpLev){
		this.engineLev = engineLev;
		this.wheelLev = wheelLev;
		this.jumpLev = jumpLev;
		this.suspensionLev = suspensionLev;
	}
	
	/**
	 * The parameter order puts the suspension level before the jump level, which matters at call
	 * sites since both are plain ints.
	 */
	public RoverModel(Image img, int cost, boolean sel, boolean isHaved, int engineLev, int wheelLev, int suspensionLev, int jumpLev){
		modelImg = img;
		this.cost = cost;
		isSelected = sel;
		this.isHaved = isHaved;
		this.engineLev = engineLev;
		this.wheelLev = wheelLev;
		this.jumpLev = jumpLev;
		this.suspensionLev = suspensionLev;
	}
	
	public void setEngineLev(int engineLev){
		this.engineLev = engineLev;
	}
	
	public void setWheelLev(int wheelLev){
		this.wheelLev = wheelLev;
	}
	
	public void setSuspensionLev(int suspensionLev){
		this.suspensionLev = suspensionLev;
	}
	
	public void setJumpLev(int jumpLev){
		this.jumpLev = jumpLev;
	}
	
	public int getEngineLev(){
	    return engineLev;
	}
	public int getWheelLev(){
	    return wheelLev;
	}
	public int getSuspensionLev(){
	    return suspensionLev;
	}
	public int getJumpLev(){
	    return jumpLev;
	}
	
	public boolean isSelected(){
		return isSelected;
	}
	
	/**
	 * Stores the flag and returns the stored value, so a caller can set it and test it in one
	 * expression.
	 */
	public boolean setHaved(boolean isHave){
		isHaved = isHave;
		return isHaved;
	}
	
	public boolean getHaved(){
		return isHaved;
	}
   
	public Image getImg(){
		return modelImg;
	}
	
	private Image modelImg;
	private int cost;
	private boolean isSelected;
	private boolean isHaved;
	private int engineLev;
    private int wheelLev;
    private int suspensionLev;
    private int jumpLev;
}
