package com.example.proyectofinal;

import android.graphics.Color;

/**
 * Paddle stored as a rectangle (left, top, right, bottom). Its height is alto and its width is
 * ancho, except in "medio" mode.
 */
public class Bar {
	
	public float xPosition;
	public float yPosition;
	public float ancho = 90;
	public float alto = 35;
	
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;
    protected float yCenter;
	public int color =Color.BLACK;

	//margen arriba y abajo, en función del ancho de la pantalla
	public float percent=8;
	public float margin;
	
	//Puntuación obtenida y partidos ganados
	public long puntuacion =0;
	public long stops =0;
	public static String TAG = MainActivity.TAG;
	public boolean touched =false;

	public float anchuraPantalla;
	public float alturaPantalla;
	public int velocidad=5;
	
	public Bar(){
		
	}
	
	/**
	 * situacion is compared with ==, so it matches only the same String instance, such as an
	 * interned literal. Any other value leaves top and bottom at 0.
	 */
	public Bar(float screenX, float screenY, String situacion){
		
		// Configuramos las posiciones iniciales
	    margin = (int)screenX / percent;

	    anchuraPantalla=screenX;
	    alturaPantalla=screenY;
	     
	    // left y right se corresponderan con las posiciones x iniciales 
	    // de la barra
	    left = anchuraPantalla / 2 - ancho / 2;
	    right = anchuraPantalla / 2 + ancho / 2;

	    // top y bottom se corresponderan con las posiciones y iniciales 
	    // de la barra y si la velocidad=0 se quedará fija  
	    if(situacion == "arriba"){
	    	top =margin * 2;
	    	bottom=(margin*2)+alto;
	    	// Multiplies the current velocidad, 5 by default, giving 25. setVelocity later
	    	// overwrites this.
	    	velocidad=velocidad*5;
	    }else if(situacion=="abajo"){
	    	top =screenY-(margin*2)-alto;
	    	bottom=screenY-(margin*2);
	    	velocidad=velocidad*5;
	    }else if(situacion=="medio"){
	    	left=screenX/4;
	    	right=screenX*3/4;
	    	// Uses screenX, not screenY, so top and bottom are zero-height at half the screen
	    	// width.
	    	top =screenX/2;
	    	bottom=screenX/2;
	    	yPosition=screenY/2;
	    	velocidad=0;
	    }
	       
	}
	
	/**
	 * The velocidad parameter shadows the field. With 0 the paddle centres on puntoToque;
	 * otherwise it shifts by velocidad pixels in the given direction, clamped to the screen.
	 */
	public void moveTo(float puntoToque,String direction, int velocidad){
		
	    // Veamnos donde la tocó para adaptar su tamaño
	    switch (direction){
	        case "left":
	            // Dejamos quieta la barra en caso de que velocidad sea 0.
	            // En otro caso se moverá hasta que el puntoToque sea = left de la barra.
	            // Constantemente deberá llegar cada vez un puntoToque.
	    		if (velocidad==0)
	            {
	                // Nos aseguramos que que la máscara no sale de los límites
	                if(puntoToque-ancho/2<0){
	                    left = 0;
	                    right=ancho; 
	                }else{
	                    left = puntoToque-ancho/2;
	                    right=puntoToque+ancho/2;
	                }                       
	            }else{
	            // Estos controles de barras suaves (una velocidad de velocidad>0 suponemos)
	                // está más a la izda de la pantalla, reducir la izda de la máscara
	            	left -= velocidad;
	                // No podemos desplazar más a la izda de la pantalla
	                if(left < 0){
	                    left = 0;
	                    right=ancho;
	                }else{
	                	right=left+ancho;
	                }                       
	            }             
	            break;

	        case "right":
	            // Dejamos quieta la barra en caso de que la velocidad=0.
	            // En otro caso se moverá hasta que el puntoToque sea = left de la barra.
	            // Constantemente deberá llegar cada vez un puntoToque.
	            if (velocidad==0)
	            {
	                // Nos aseguramos que que la máscara no sale de los límites
	                if(puntoToque+ancho/2>anchuraPantalla){
	                    left = anchuraPantalla-ancho;
	                    right=anchuraPantalla; 
	                }else{
	                    left = puntoToque-ancho/2;
	                    right=puntoToque+ancho/2;
	                }                       
	            }else{
	            // Estos controles de barras suaves (una velocidad de velocidad>0 suponemos)
	                // está más a la dcha de la pantalla, incrementar la dcha de la máscara
	            	right += velocidad;
	                // No podemos desplazar más a la dcha de la pantalla
	                if(right > anchuraPantalla){
	                	right = anchuraPantalla;
	                }
                	// After clamping, left = anchuraPantalla - ancho keeps the full width.
                	left=right-ancho;
	            }   
	                
	            break;
	        default:
	        break;

	    }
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
	
	public void setVelocity(String inVel){
		// Example: "3" gives 15 pixels per move.
		velocidad=5*Integer.parseInt(inVel);
	}
	
	public void setWidth(String inWidth){
		// Example: "2" gives 90 + 30 = 120. The paddle is then re-centred horizontally.
		ancho=90+(15*Integer.parseInt(inWidth));
		// Configuramos las posiciones iniciales
	    left = anchuraPantalla / 2 - ancho / 2;
	    right = anchuraPantalla / 2 + ancho / 2;
	}
	
}
