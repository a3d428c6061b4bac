package com.selbeno.pocha;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener{
	// requerimientos
	// la suma de las apuestas no puede coincidir con el número de cartas

	int TSize;
	int anchoc, altoc;	
	int npunts;
	int[] apuesta;  // apuestas jugador
	int[][] puntos; // puntos de cada jugador en cada mano
	int[] ncj; // numero de cartas de cada jugador
	boolean demostracion;
	int		[] cmano;  // codigo de cada mano:
			// -1 marca el final de la partida
			// -6 es elegir el palo de triunfo

	int ordpri;		// orden inicial (jugador que empieza)
	int mordpri;	// orden inicial de la mano (jugador que empieza)
	int pbaraja;
	int posmontonx;
	boolean oland;
	boolean salir;
	int rcar;   		// carta recomendada
	int vel;  			// velocidad del juego
	boolean pausado;
	int ncarjug = 12;
	Handler HandlerOrd;
	int hjug = 0;		// el jugador humano
	int palotriunfo;	// palo de triunfo
	ImageView Imonton;	// imagen del monton
	int cpad;			// Padding de las vistas
	int njugs, ncartas;
	int ojug;			// orden de jugador
	View b[], bpalos[]; 	// vector de botones de la activity
	TextView Tjug[];	// vector de textview con los nombres de los jugadores

	private void JugDemoApostar(final int vel) {
	// función para y temporizar la jugada del ordenador en la 
	// Demo del juego para que no sea inmediata en la fase de apostar
	
		HandlerOrd.postDelayed(new Runnable() {
			public void run() {
				if (demostracion) {
					int uorden;
					// primero guardar una apuesta para este jugador
					 // y mirar de apostar por los que le precedan
					if (ordpri==0) // si le toca empezar el último
						uorden=njugs;
					else
						uorden=ordpri;
					apuesta[hjug] = recapuesta(hjug);
					// Computer players seated between the human and the first player to bet still
					// have to bet, after the bet stored for the human.
					for(int j=hjug+1;j<uorden;j++) apuesta(j);
					for (int ncarta=0;ncarta<=ncarjug;ncarta++){
						// The loop runs up to ncarjug inclusive, so bets 0 through ncarjug are all
						// hidden.
						b[ncarta].setVisibility(8); // GONE
					}
					Tjug[hjug].setText(nombre(hjug)+": ("+apuesta[hjug]+")");
				if (ordpri!=hjug) {   // espera y jugada del ordenador
					pausa();
					ojug = ordpri;
					selactjug(ojug,-1);
					HandlerOrd.postDelayed(new Runnable() {
						public void run() {
							// The computer move only runs if the game is still paused and not
							// online when the delayed task fires.
							if (pausado && !online)
								ordenador(ordpri,2*vel);
						}
					}, vel/2);
				} else {  // Demo jugando acciones para nosotros
					pausado=false;    // ponemos el pausado a falso.
					selactjug(hjug,-1);
					if (demostracion)
						JugDemo(vel);
					}
				}
			}
		}, vel);
	}


	private void JugDemo(final int vel) {
		// función para y temporizar los movimientos de todos los
		// jugadores en la Demo del juego para que no sea inmediata
		
		HandlerOrd.postDelayed(new Runnable() {
			public void run() {
				// A tap or pause that lands while the task is waiting cancels the automatic move.
				if (demostracion && !pausado) {
					recomienda();
					JugClick(rcar);
				}
			}
		}, vel);
	}

	private void ocultamarc() {
		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		if (cmano[npunts]==-1)	// no quedan manos
			salir(); // ultima mano
		else {  // ver si es comienzo de una nueva vuelta o una mano del juego
			boolean nueva=true;
			for (int j=0;j<njugs;j++) {
				if (ncj[j]>0) nueva=false;
			}
			// A new deal only starts once every player has played all their cards.
			if (nueva) siguientemano();
		}
		
	}
	@SuppressLint("NewApi")
	private void vermarcador(RelativeLayout L1) {
		// muestra el marcador y lo pone arriba
		if(android.os.Build.VERSION.SDK_INT >= 21) { // 21 es Lollipop
            // Elevation exists only from API 21 onwards, so older devices rely on bringToFront
            // alone.
            findViewById(R.id.ScrollMarc).setElevation(10);
        }

		findViewById(R.id.ScrollMarc).setVisibility(View.VISIBLE);
		findViewById(R.id.ScrollMarc).bringToFront();
		L1.requestLayout();
		L1.invalidate();
		
		// mostramos todas las manos jugadas
		int vmax;
		for (int mano=0;mano<npunts;mano++) {
			// Starting value -1000 assumes no hand score goes that low.
			vmax=-1000;
			for(int jj=0;jj<njugs;jj++) {
				((TextView) findViewById(111+mano*10+jj)).setText(Integer.toString(puntos[jj][mano]));
				if (puntos[jj][mano]>vmax) vmax=puntos[jj][mano];
			}
			for(int jj=0;jj<njugs;jj++) {
				// Every player tied on the highest score of a hand is coloured green, not just the
				// first one.
				if (vmax==puntos[jj][mano]) ((TextView) findViewById(111+mano*10+jj)).setTextColor(Color.argb(255, 50, 205, 50));
			}
			
		} // next mano
		
		// deslizar el scroll activity del marcador
		final ScrollView sv = (ScrollView)findViewById(R.id.ScrollMarc);
		sv.post(new Runnable() {
		  public void run() {
			int vertical, k;
			// primero mirar cuantas manos hay
			k=0;
			// Counts hands until the -1 end marker; cmano must always contain a -1, or this runs
			// past the array.
			do {
				k++;
			} while (cmano[k]!=-1);
			vertical=Math.max(Width(),Height()-getStatusBarHeight());
		    // Offset = (npunts+1)/(k+1) of the scaled marcador height, minus the visible screen
		    // height; e.g. npunts=3, k=7, vertical=1600, Height=1000, status bar 50:
		    // 4*1600/8-1000-50 = -250, clamped to 0.
		    vertical= (npunts+1)*vertical / (k+1) - Height()-getStatusBarHeight();
		    if (vertical<0) vertical=0;
		    sv.scrollTo(0, vertical);
		  }
		});

		
	}


	private View creaboton(String NombreBoton, int IdBoton,int numg) {
		Button Boton;
		
		View bout = findViewById(getResources().getIdentifier("button" + NombreBoton, "id", getPackageName()));
    	Boton = (Button) bout;
    	Boton.getLayoutParams().height=(int)(1.5*TSize);
		Boton.getLayoutParams().width=numg;
		Boton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(0.65*TSize));
    	Boton.setOnClickListener(this);
    	Boton.setId(IdBoton);
    	Boton.setBackgroundColor(getResources().getColor(R.color.marcador));
		Boton.setTextColor(getResources().getColor(R.color.boton));
		
		return bout;
	}


	public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	    // The result always has card size, anchoc by altoc; both inputs are stretched to fill it,
	    // and bmp2 is drawn over bmp1.
	    Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmp1.getConfig());
	    Paint paint = new Paint();
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
	    Matrix transform1 = new Matrix();
	    transform1.postScale((float)(anchoc*1./bmp1.getWidth()), (float)(altoc*1./bmp1.getHeight()));
	    Matrix transform2 = new Matrix();
	    transform2.postScale((float)(anchoc*1./bmp2.getWidth()), (float)(altoc*1./bmp2.getHeight()));
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bmp1, transform1, paint);
	    canvas.drawBitmap(bmp2, transform2, paint);
	    
	    return bmOverlay;
	}


	private void bapostar() {
		// mostrar los botones de las apuestas

		int cartas=0, j, ncarta;
		int L;

		int ca = (int)(1.9*TSize);
		int cd = (int)(0.4*TSize);

		int ntap=0;  // total de apuestas

		for (j=0;j<njugs;j++){
			// ntap adds up only the bets of the other players, and cartas counts who has bet; -1
			// means no bet yet.
			if (j!=hjug) ntap=ntap+apuesta[j];
			if (apuesta[j]!=-1) cartas++;
		}
		double ex;
		int tb;
		if (!oland) {	//(portrait)
			ex=0.937;
			if (njugs>=5) tb=njugs-2;
			else tb=3;
			L=0;
		} else { // con apuestas en horizontal lo que era la zona de los jugadores pasa ahora
			ex=1.;
			tb=2;
			// a la izquierda del centro de la imagen. 
			L=(int)Math.max(anchoc+3*cpad,0.1*Width())+cpad;
		} 

		// mirar si es el último montón y ver donde ponemos los botones
		int despl=0;
		if (ncartas!=pbaraja){
			// Buttons are shifted right past the pile image, except in portrait with 4 or 6
			// players.
			if (!(njugs==6 || njugs==4) || oland) despl=posmontonx+Imonton.getLayoutParams().width-L;
		}
		double IT;
		if (!oland) {
			IT=(Height()-getStatusBarHeight()) *ex/(tb+1.0)*(tb-1)+ (((Height()-getStatusBarHeight()) *ex/(tb+1.0)-(altoc+cpad*2))/2.0);
		} else {
			IT=(Height()-getStatusBarHeight())/3.0+ (((Height()-getStatusBarHeight()) /3.0-(altoc+cpad*2))/2.0);
		}

		if (cmano[npunts]==-6 && apuesta[hjug]!=-1) { // elegir un palo
			RelativeLayout.LayoutParams layoutParams;
			// meter aqui los botones de los palos
			for (int i=0;i<4;i++) {
				layoutParams = (RelativeLayout.LayoutParams) bpalos[i].getLayoutParams();
				int LL = despl + L + (int)(Width()-despl-L*2.0-TSize*0.4*3.0-4.0*4.0*TSize)/2;
				layoutParams.setMargins(LL+i*(int)(4.4*TSize), (int)(IT+0.2*altoc), 0, 0);
				bpalos[i].setVisibility(View.VISIBLE);
				// rcar holds the recommended suit as 1000 plus the suit index minus one; every
				// other suit button gets the normal text colour.
				if (rcar+1000-1!=i) ((Button) bpalos[i]).setTextColor(getResources().getColor(R.color.boton));
			} // next palo
		}
		else {
		// número de cartas max 6, jugadores dos mínimo, máximo 20/2 = 10
			int cporf= ncarjug;
			// Above 6 cards the buttons are split over two rows; e.g. with 4 players cporf = 20/4
			// = 5, so values 0 to 5 go on the first row and the rest go on the second, 2*TSize
			// lower.
			if (cporf>6) cporf=(int)(20/njugs);
			// número de filas necesarias = número de cartas en cada fila
			
			RelativeLayout.LayoutParams layoutParams;
			for(ncarta=0;ncarta<=12;ncarta++){
				layoutParams = (RelativeLayout.LayoutParams) b[ncarta].getLayoutParams();
				
				// meter aqui la colocacion de las cartas 
				int LL=Width()-despl-2*L-cpad;
				
				// Shrinking is applied once, to the loop-wide ca and cd, so later buttons reuse
				// the reduced sizes.
				if (LL-cd*cporf-ca*(cporf+1)<0){
					// no cabe: se reducen los botones y el espacio entre ellos
					ca=(int)(ca*(Width()-despl-2*L-cpad)/(cd*cporf+ca*(cporf+1)) );
					cd=(int)(cd*(Width()-despl-2*L-cpad)/(cd*cporf+ca*(cporf+1)) );
				}
				((Button) b[ncarta]).getLayoutParams().width=ca;

				if (ncarta<=cporf) {
					LL=(int)(despl+L+ca*ncarta+cd*ncarta+(Width()-despl-2*L-cd*cporf-ca*(cporf+1))/2);
				
					layoutParams.setMargins(LL, (int)(IT+0.2*altoc), 0, 0);	
				} else {
					LL=(int)(despl+L+ca*(ncarta-cporf-1)+cd*(ncarta-cporf-1)+(Width()-despl-2*L-cd*cporf-ca*(cporf+1))/2);
					layoutParams.setMargins(LL, (int)(IT+0.2*altoc+2*TSize), 0, 0);
				}

				// The button whose value would make the bets add up to the number of cards is
				// hidden for the last player to bet, so the total can never match the card count;
				// it stays visible while the trump suit is still to be chosen.
				if (ncarta<=ncarjug && (ncarjug-ntap!=ncarta || cartas!=njugs-1 || (cmano[npunts]==-6 && palotriunfo==0))) {
					b[ncarta].setVisibility(View.VISIBLE);
					// rcar+100 marks the recommended bet; every other button gets the normal text
					// colour.
					if (rcar+100!=ncarta) ((Button) b[ncarta]).setTextColor(getResources().getColor(R.color.boton));
				}
				else b[ncarta].setVisibility(View.GONE);
			}
		}
		
	}


	public void nuevo(boolean t){
		// si t es false se hace la fase de apostar

		
		ordpri = (int)(Math.random()*njugs );   // quien comienza
		npunts=0;
		mordpri=ordpri;
		
		nuevo3(!t);
		if (!t){
			pausado=true;
			// hacer apostar a los ordenadores
			{
				if (ordpri!=hjug) {
					// Computer players from ordpri up to the end of the table bet before the
					// betting buttons are shown.
					for (int j=ordpri;j<njugs;j++){
							apuesta(j);
					}
				}
			}
			
			bapostar();
			
			if (demostracion) {
				JugDemoApostar(vel);
			}
		}
	}
	
} // class
