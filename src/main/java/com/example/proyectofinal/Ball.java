package com.example.proyectofinal;

import android.graphics.Color;

import java.util.Random;

/**
 * Ball state in screen coordinates. It starts at the screen centre, and its step each frame is
 * (xDirection, yDirection).
 */
public class Ball {
	
	public static String TAG = MainActivity.TAG;
	public float xPosition;
	public float yPosition;
	
	public float xPositionInitial;
	public float yPositionInitial;
	public float radius;
	/**
	 * Static, so setColor on any Ball changes the colour of every Ball.
	 */
	public static int color;
	
	public float xDirection;
	public float yDirection;
	public int coeficienteVel=3;
	public int velocidad=0;
	
	public float distancia;
	
	public Ball(){
		
	}
	
	public Ball(float screenX, float screenY){
		
		xPositionInitial = screenX / 2;
		yPositionInitial = screenY / 2;
		xPosition =screenX / 2;
		yPosition =screenY / 2;
		radius = 20;
		color =Color.BLACK;
	}
	
	public void setColor(String inColor){
		switch(inColor){
		case "Black":
			color=Color.BLACK;
			break;
		case "White":
			color=Color.WHITE;
			break;
		case "Red":
			color=Color.RED;
			break;
		case "Blue":
			color=Color.BLUE;
			break;
		case "Magenta":
			color=Color.MAGENTA;
			break;
		case "Cyan":
			color=Color.CYAN;
			break;
		case "Gray":
			color=Color.GRAY;
			break;
		case "Green":
			color=Color.GREEN;
			break;
		case "Yellow":
			color=Color.YELLOW;
			break;
		default:
			//Si no nos hemos molestado o no hemos entendido bien el color
			//por lo menos le damos...
			color=Color.BLACK;
		}
	}
	
	/**
	 * Picks a random step of length distancia = 8 + 4*velocidad, for example velocidad 2 gives 16.
	 * The vertical part is yMin + rand*(yMax-yMin+1), which may go past yMax and is always at
	 * least 0.3*distancia, or 2.4 at the lowest speed. The horizontal part comes from Pythagoras,
	 * and its sign is random.
	 */
	public void moveBall(){
		do{
			//Elegimos una distancia aleatoria dependiendo de la velocidad
			
			distancia= 8 + (velocidad*4);
			Random rand = new Random();
			Random rand2 = new Random();
			float yMax=distancia * 0.6f;
			float yMin=distancia * 0.3f;
		    yDirection = rand.nextFloat() * (yMax - yMin + 1) + yMin;
		    //calculamos altura X con Pitágoras
		    xDirection=(float) Math.sqrt((distancia*distancia)- (yDirection*yDirection));
		    //le damos una dirección aleatoria a la ball
		    if((rand2.nextInt()%2)==0){
		    	// If yDirection ever exceeds distancia, the square root is NaN and the loop ends.
		    	xDirection=-xDirection;
		    }
		    //Repetimos mientras la componente vertical sea menor que 1
		}while(xDirection!=0&&yDirection<1);
		
	}
	
	public void stop() {
		xPosition =xPositionInitial;
		yPosition =yPositionInitial;
		xDirection = 0;
		yDirection = 0;
	}	
	
	public void setVelocity(String inVel){
		// Throws NumberFormatException if the text is not an integer.
		this.velocidad=Integer.parseInt(inVel);
	}
	
}
