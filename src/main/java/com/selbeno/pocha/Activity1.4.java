package com.selbeno.pocha;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import java.util.Locale;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener
{
	// dibujo
    ImageView[] Bcartas;
    ImageView[][] Icartas;
    Handler HandlerOrd;
    Bitmap rback;
    tcarta[][] cartasjug;
    tcarta[] cartasm;        // Cartas sobre la mesa
    AlertDialog alertDialog;
    // Estado del juego
    int njugs;               // Número de jugadores
    int hjug = 0;            // Jugador humano
    String[] nombres;   // Nombres de los jugadores
    int[][] puntos;       // Puntos hechos por cada jugador por partida
    int[] bazas;          // Bazas hechas cada partida por los jugadores
    int ordpri;           // Orden primera salida
    int mordpri;          // Orden primera salida antes de resolver mano
    int[] apuesta;        // Apuesta de cada jugador
    int palotriunfo;      // Palo de triunfo (0 - no triunfa)
    int ncarjug= 12;       // Número de cartas por jugador
    int ncartas;          // Cartas por partida
    int npunts;           // Número de partidas
    int rcar;             // Indice de la carta a la que se atiende
    int ncmes;            // Número de cartas sobre la mesa
    int vel;              // Velocidad de juego
    TextView[] Tjug;    // Textview de los jugadores
    int pbaraja;          // Número de cartas en la baraja
    int ujgan;            // Ultimo jugador en ganar una baza
    int[] ncj;            // Número de cartas que tiene cada jugador
    boolean pausado,pfinbaza,pfinanimacion;
    int pausado2;
    int[] cmano;          // Número de cartas de la mano a jugar
    boolean mospar;     // Mostrar el número de partida
    boolean mospun;   	// Mostrar los puntos de cada jugador
    boolean salir; 		// Salir de la aplicación
    boolean demostracion; // Jugar en modo demostración
    boolean oland;

	protected String nombre(int jug){
		String nombregeneral;
		if (nombres[jug].equals(""))
		{
			int numjug = jug;
			if (jug > hjug)
				numjug--;
			if (jug == hjug)
				nombregeneral = getString(R.string.jug).toUpperCase(Locale.getDefault());
			else if (online)
				nombregeneral = getString(R.string.op).toUpperCase(Locale.getDefault()) + numjug;
			else
				nombregeneral = getString(R.string.ord).toUpperCase(Locale.getDefault()) + numjug;
		}
		else
			nombregeneral = nombres[jug];
		return nombregeneral;
	}
    public void puntos(boolean vis){
    	for (int i=0; i<njugs; i++){
    		if (apuesta[i] != -1)
    		{
        		if (vis && apuesta[hjug] != -1)
        			Tjug[i].setText (nombre(i) + ": " + bazas[i] + " (" + apuesta[i] + ")");
        		else
        			Tjug[i].setText (nombre(i) + ": (" + apuesta[i] + ")");
    		}
    		else
    			Tjug[i].setText (nombre(i));
    	}
    }
    public void nuevo2(boolean nplba){
    	if (cmano[npunts] == -2)
    		ncarjug = 1;
    	else if (cmano[npunts] > 0)
    		ncarjug = cmano[npunts];            // Número de cartas jugador
        else
    		ncarjug = pbaraja / njugs;
        if (nplba)
        	barajar();
        if (cmano[npunts] == -3){
        	palotriunfo = 0;
        	Toast.makeText(getApplicationContext(), getString(R.string.notriunfo), Toast.LENGTH_LONG).show();
        }
        else if (cmano[npunts] == -5){
        	palotriunfo = 1;
        	Toast.makeText(getApplicationContext(), getString(R.string.triunfa) + " " + getString(R.string.oros), Toast.LENGTH_LONG).show();
        }
        else if (cmano[npunts] == -6){
        	palotriunfo = 0;
        	Toast.makeText(getApplicationContext(), getString(R.string.subastada), Toast.LENGTH_LONG).show();
        }
		for (int i=0; i<njugs; i++)
			bazas[i] = 0;
	    rcar = -1;
    }
	public void partida(boolean vis){
    	if(vis){
    		int np = npunts;
    		int np2 = 0;
    		boolean parc = (ncj[hjug] == 0) ? true : false;
    		// Cuenta las manos de la partida hasta el marcador -1
    		while (cmano[++np2] != -1);
    		String tp = (npunts == 0) ? "0" : Integer.toString(puntos[0][npunts-1]);
        	for (int i=1; i<njugs; i++){
        		tp = (npunts == 0) ? tp + " / 0" : tp + " / " + puntos[i][npunts-1];
				if (ncj[i] > 0)
					parc = false;
        	}
			if (parc && (!pfinbaza && !pfinanimacion || pausado2 != 0))
        		np--;
    		((TextView) findViewById(R.id.textViewPartida)).setText(tp);
    		((TextView) findViewById(R.id.textPartida)).setText(getString(R.string.partida) + " " + (np + 1) + " / " + np2);
    		findViewById(R.id.textPartida).setVisibility(View.VISIBLE);
    		findViewById(R.id.textViewPartida).setVisibility(View.VISIBLE);
    	}
    	else {
    		findViewById(R.id.textPartida).setVisibility(View.GONE);
    		findViewById(R.id.textViewPartida).setVisibility(View.GONE);
    	}
    }
    public void ganpar(boolean mp)
	{
		String msg="";
		long tp = ppart + pgan + pperd + (long) ppond * 10;
		if (!demostracion && mp) {
			part++;
			sppart++;
			if  (isSignedIn() && leido == 0 && initcpu >= minrec && tp == 0) {
				Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
						.submitScore(getString(R.string.leaderboard_partidas_jugadas), part);
			}
			else
				ppart++;
		}
		if (oland) {
			RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) findViewById(R.id.textViewPartida).getLayoutParams();
			double esc = 0.0021 * (Height() - getStatusBarHeight());
			int cort = Math.max(0, findViewById(R.id.textPartida).getWidth() - findViewById(R.id.textViewPartida).getWidth());
			lps.setMargins(0, 0, (int) (esc * 15 + cort), (int) (esc * 8));
		}
    	int ganador = 0;
		boolean empate = false;
		for (int i=1; i<njugs; i++){
	        if (puntos[i][npunts-1] > puntos[ganador][npunts-1]){
	        	ganador = i;
	        	empate = false;
	        }
	        else if (puntos[i][npunts-1] == puntos[ganador][npunts-1]){
	        	empate = true;
	        }
		}
		if (empate && puntos[hjug][npunts-1] == puntos[ganador][npunts-1]){
			msg = getString(R.string.empatas);
        	for (int i=1; i<njugs; i++){ 
    	        if (puntos[i][npunts-1] == puntos[ganador][npunts-1]){
    	        	msg += " " + nombre(i);
    	        }
        	}
			if (!demostracion && mp){
				double h = pond;
				pond = (float) (h + ((double) njugs / 4));
				h = sppond;
				sppond = (float) (h + ((double) njugs / 4));
				if (isSignedIn() && leido == 0 && initcpu >= minrec && tp == 0) {
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_perdidas), perd);
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_ganadas), gan);
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_victorias_ponderadas), (long)(pond * 10));
				}
				else
					ppond += ((double) njugs / 4);
				if (isSignedIn() && leido == 0 && initcpu >= minrec)
					Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.setStepsImmediate(getString(R.string.achievement_conseguir_100_victorias_ponderadas),
									(int) (pond * 10));
			}
        }
		else if (ganador != hjug) {
			if (empate){
	        	msg = getString(R.string.empatan);
	        	for (int i=1; i < njugs; i++){ 
	    	        if (puntos[i][npunts-1] == puntos[ganador][npunts-1]){
	    	        	msg += " " + nombre(i);
	    	        }
	        	}
			}
			else{
				msg = getString(R.string.gana) + " " + nombre(ganador);
			}
			if (!demostracion && mp){
				perd++;
				spperd++;
				if (isSignedIn() && leido == 0 && initcpu >= minrec && tp == 0){
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_perdidas), perd);
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_ganadas), gan);
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_victorias_ponderadas), (long)(pond * 10));
				}
				else
					pperd++;
			}
		}
		else if (ganador == hjug) {
			msg = getString(R.string.ganaspartida);
			if (!demostracion && mp) {
				gan++;
				spgan++;
				double h = pond;
				pond = (float) (h + ((double) njugs / 2));
				if (isSignedIn() && leido == 0 && initcpu >= minrec && tp == 0) {
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_perdidas), perd);
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_partidas_ganadas), gan);
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_victorias_ponderadas), (long)(pond * 10));
				}
				else {
					pgan++;
					h = ppond;
					ppond = (float) (h + ((double) njugs / 2));
				}
				if (isSignedIn()) {
					if (npunts >= 15) {
						if (njugs == 3)
							Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.unlockImmediate(getString(R.string.achievement_ganar_partida_3_jugadores));
						else if (njugs == 4)
							Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.unlockImmediate(getString(R.string.achievement_ganar_partida_4_jugadores));
						else if (njugs == 5)
							Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.unlockImmediate(getString(R.string.achievement_ganar_partida_5_jugadores));
						else if (njugs == 6)
							Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
									.unlockImmediate(getString(R.string.achievement_ganar_partida_6_jugadores));
					}
					if (leido == 0 && initcpu >= minrec)
						Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
								.setStepsImmediate(getString(R.string.achievement_conseguir_100_victorias_ponderadas),
										(int) (pond * 10));
				}
			}
		}
		if (!demostracion && mp && isSignedIn()) {
			if (part >= 100 && pond > part/2 && leido == 0 && initcpu >= minrec)
				Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
						.unlockImmediate(getString(R.string.achievement_ganar_en_partidas));
			if (puntos[hjug][npunts-1] >= 100)
				Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
						.unlockImmediate(getString(R.string.achievement_hacer_100_puntos_o_ms));
			if (puntos[hjug][npunts-1] >= 250)
				Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
						.unlockImmediate(getString(R.string.achievement_hacer_250_puntos_o_ms));
			if (puntos[hjug][npunts-1] >= 500)
				Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
						.unlockImmediate(getString(R.string.achievement_hacer_500_puntos_o_ms));
		}
		if (!demostracion && mp) {
			if (puntos[hjug][npunts-1] > mjpar)
				mjpar = puntos[hjug][npunts-1];
			if (puntos[hjug][npunts-1] > spmjpar)
				spmjpar = puntos[hjug][npunts-1];
			if (puntos[hjug][npunts-1] > pmjpar) {
				if (isSignedIn() && leido == 0 && initcpu >= minrec && pmjpar == defrecn)
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_mejor_puntuacion), puntos[hjug][npunts - 1]);
				else
					pmjpar = puntos[hjug][npunts-1];
			}
			if (puntos[hjug][npunts-1] < prpar)
				prpar = puntos[hjug][npunts-1];
			if (puntos[hjug][npunts-1] < spprpar)
				spprpar = puntos[hjug][npunts-1];
			if (puntos[hjug][npunts-1] < pprpar) {
				if (isSignedIn() && leido == 0 && initcpu >= minrec && pprpar == defrecp)
					Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
							.submitScore(getString(R.string.leaderboard_peor_puntuacion), puntos[hjug][npunts - 1]);
				else
					pprpar = puntos[hjug][npunts-1];
			}
		}
		if (demostracion)
			salir();
		else{
			if (mp)
				guardrecords(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg).setCancelable(false)
			.setPositiveButton (getString(R.string.aceptar), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
			    {
					salir();
			    }
			})
			.setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	final RelativeLayout layout = (RelativeLayout) findViewById(R.id.LayoutP);
			    	vermarcador(layout);
			    }
			});
			if(ujgan!=-1){
				builder.setNegativeButton(getString(R.string.vultbazad), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	vultbaza(true);
				    }
				});
			}
			alertDialog = builder.create();
			if (!isFinishing())  
				alertDialog.show();
		}
	}
    private void muestratriunfo(){
    	int jug=mordpri-1<0?njugs-1: mordpri -1;
    	final int car=ncarjug-1;
    	if(jug == hjug){
    		setBackgroundColor (Bcartas[car],Color.GREEN);
    	}
    	else {
    		Icartas[jug][car].setImageBitmap(numeros(cartasjug[jug][car]));
    		setBackgroundColor (Icartas[jug][car],Color.GREEN);
    	}
    	final int jugf=jug;
		HandlerOrd.postDelayed(new Runnable() {
			public void run() {
		    	if(jugf == hjug){
		    		setBackgroundEmpty (Bcartas[car]);
		    	}
		    	else {
		    		Icartas[jugf][car].setImageBitmap(rback);
		    		setBackgroundEmpty (Icartas[jugf][car]);
		    	}
			}
		}, vel*3);
    }
    public void nuevo3(boolean nat){
    	nuevo2(true);
    	if (nat){
    		for (int i=0; i<njugs; i++){
    			apuesta[i] = -1;
    			Tjug[i].setText(nombre(i));
    			if (i != hjug)
    				dcarord(i);
    			if (i == mordpri)
    				Tjug[i].setTextColor(Color.BLACK);
    			else
    				Tjug[i].setTextColor(Color.WHITE);
    		}
    		dcarjug(true);
    		if (ncartas == pbaraja && palotriunfo != 0 && cmano[npunts] > -4)
    			muestratriunfo();
    		dcarmes(cartasm,ncmes,false,-1);
    		dcarmon();
    		puntos(mospun);
    		partida(mospar);
    		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
    	}
    }
    public void siguientemano(){
    	mordpri++;
		if (mordpri == njugs)
    		mordpri=0;
		ordpri = mordpri;
    	nuevo3(true);
		pausado = true;
		if (ordpri != hjug)
		{
			for (int i=ordpri; i<njugs; i++)
			{
				apuesta(i);
			}
		}
		bapostar();
		if (demostracion)
			JugDemoApostar(vel);
    }
}
