package com.selbeno.pocha;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener,
View.OnClickListener,View.OnTouchListener{
	Handler HandlerOrd;
	int caro,mordpri,ncartas,ncmes,ncpocha,njugs,npunts,ojug,ordpri,palotriunfo,rcar,uordpri;
	int ncarjug=12,hjug=0;
	boolean sentidoreloj=false,ordenar=false;
	int[]nivel,apuesta,bazas,ncj,cmano;
	int[][]puntos;
	float[]tipojug;// tipo de cada jugador
	tcarta[] carta,cartasm,ucartasm;
	tcarta[][] cartasjug;
	ImageView[] Bcartas;

	boolean demostracion,sonido,animacion,mospar,mospun,dep,salir,pausado,doblecopas,dobleoros,tripleoros,
			pfinbaza,pfinanimacion,nofiligrana,numgrandes,vnombres;
	String[]nombres;
	int ujgan,pausado2,vel,ctapete,cdorso,cmarcador,pbaraja;

	TextView[] Tjug,Tjmes;
	View[] b,bpalos;
	AlertDialog alertDialog;
	
	public void cargaconf() {// cargamos las configuraciones globales
		SharedPreferences preferencias = getSharedPreferences("Pocha", MODE_PRIVATE);
		sentidoreloj = preferencias.getBoolean("PSentidoreloj", false);

		sonido = preferencias.getBoolean("sonido", true);
		mospar = preferencias.getBoolean("mospar", true);
		mospun = preferencias.getBoolean("mospun", true);
		animacion = preferencias.getBoolean("animacion", true);

		vel = preferencias.getInt("vel", 1000);// velocidad de IA
		// Debug demo speed is set before the demo multiplier below, so it ends up as 15 rather
		// than 10.
		if (demostracion && dep) {// velocidad rapida en demo para depuracion
			vel = 10;
			animacion = false;
			sonido = false;
		}

		ordenar = preferencias.getBoolean("ordenar", false); // mano ordenada o no
		ctapete = preferencias.getInt("ctapete", 0); // color de fondo
		cdorso = preferencias.getInt("cdorso", 0); // color dorso de la carta
		nofiligrana = preferencias.getBoolean("nofiligrana", false);
		numgrandes = preferencias.getBoolean("numgrandes", true); // numeros de cartas grandes
		cmarcador = preferencias.getInt("cmarcador", 0); // color marcador
		if (demostracion) {
			// Demo runs 1.5 times slower than the stored speed, e.g. 1000 becomes 1500.
			vel = (int) (vel * 1.5); // modo demo mas lento
		}
		vnombres = preferencias.getBoolean("vnombres", false);
	}

	public void carga(String ficg) {// leemos los datos grabados en preferences
		SharedPreferences preferencias = getSharedPreferences("Pocha", MODE_PRIVATE);
		int nc = preferencias.getInt(ficg + "ncartas", 0);
		// A stored card count of zero means no saved game; salir writes that zero for the "Root"
		// slot to discard the last game.
		if (nc == 0) {// no hay partida grabada
			Toast.makeText(getApplicationContext(), getString(R.string.nocarga), Toast.LENGTH_SHORT).show();
			return;
		}
		ncartas = nc;
		pbaraja = preferencias.getInt(ficg + "pbaraja", pbaraja);
		njugs = preferencias.getInt(ficg + "njugs", 0);
		online = preferencias.getBoolean(ficg + "online", false);
		ordpri = preferencias.getInt(ficg + "ordpri", 0);
		uordpri = preferencias.getInt(ficg + "uordpri", 0);
		ujgan = preferencias.getInt(ficg + "ujgan", 0);
		mordpri = preferencias.getInt(ficg + "mordpri", 0);
		pausado = preferencias.getBoolean(ficg + "pausado", false);
		pausado2 = preferencias.getInt(ficg + "pausado2", 0);
		pfinbaza = preferencias.getBoolean(ficg + "pfinbaza", false);
		pfinanimacion = preferencias.getBoolean(ficg + "pfinanimacion", false);
		Depuracion2("pfinanimacion:" + pfinanimacion, false);
		demostracion = preferencias.getBoolean(ficg + "demostracion", false);
		ncmes = preferencias.getInt(ficg + "ncmes", 0);
		npunts = preferencias.getInt(ficg + "npunts", 0);
		int i=0;
		do{
			cmano[i] = preferencias.getInt(ficg + "cmano" + i, -1);
			i++;
			}while(cmano[i-1]!=-1);
		palotriunfo = preferencias.getInt(ficg + "palotriunfo", 0);
		// cmano[npunts] is the current hand's entry: -2 means one card per player, a positive
		// value is the card count itself, anything else deals the whole deck evenly, e.g. 40 cards
		// and 4 players gives 10.
		if (cmano[npunts] == -2) {
			ncarjug = 1;
		} else if (cmano[npunts] > 0) {
			ncarjug = cmano[npunts];
		} else {
			// Division truncates, so leftover cards when the deck does not split evenly are not
			// dealt.
			ncarjug = pbaraja / njugs;
		}
		// las cartas
		for (i = 0; i < pbaraja; i++) {
			carta[i].valor = preferencias.getInt(ficg + "cartavalor" + i, 0);
			carta[i].palo = preferencias.getInt(ficg + "cartapalo" + i, 0);
			carta[i].plus = preferencias.getInt(ficg + "cartaplus" + i, 0);
			carta[i].mplus = preferencias.getInt(ficg + "cartamplus" + i, 0);
		}
		// los jugadores
		for (i = 0; i < njugs; i++) {
			nivel[i] = preferencias.getInt(ficg + "nivel" + i, 0);
			tipojug[i] = preferencias.getFloat(ficg + "tipojug" + i, 0.0f);
			ncj[i] = preferencias.getInt(ficg + "ncj" + i, 0);
			apuesta[i] = preferencias.getInt(ficg + "apuesta" + i, 0);
			bazas[i] = preferencias.getInt(ficg + "bazas" + i, 0);
			int j;
			for (j = 0; j < ncj[i]; j++) {
				int valor = preferencias.getInt(ficg + "carta" + i + "valor" + j, 0);
				int palo = preferencias.getInt(ficg + "carta" + i + "palo" + j, 0);
				// Hand and table slots are pointed at the deck objects themselves rather than
				// copies, so a card's later changes show in both places; a saved card with no
				// match leaves the slot as it was.
				for (int k = 0; k < pbaraja; k++) {// buscamos la carta en la baraja
					if (palo == carta[k].palo && valor == carta[k].valor)
						cartasjug[i][j] = carta[k];
				}
			}
			for (j = 0; j < npunts; j++) {
				puntos[i][j] = preferencias.getInt(ficg + i + "puntos" + j, 0);
			}
			if (i == mordpri)
				Tjug[i].setTextColor(Color.BLACK);
			else
				Tjug[i].setTextColor(Color.WHITE);
		}
		// las cartas de la mesa
		for (i = 0; i < ncmes; i++) {
			int valor = preferencias.getInt(ficg + "cartasmvalor" + i, 0);
			int palo = preferencias.getInt(ficg + "cartasmpalo" + i, 0);
			for (int k = 0; k < pbaraja; k++) {
				if (palo == carta[k].palo && valor == carta[k].valor)
					cartasm[i] = carta[k];
			}
		}
		for (i = 0; i < njugs; i++) {
			ucartasm[i].valor = preferencias.getInt(ficg + "ucartasmvalor" + i, 0);
			ucartasm[i].palo = preferencias.getInt(ficg + "ucartasmpalo" + i, 0);
		}
		rcar = preferencias.getInt(ficg + "tirada", -1);
		ojug = preferencias.getInt(ficg + "ojug", 0);
		dobleoros = preferencias.getBoolean(ficg + "dobleoros", false);
		doblecopas = preferencias.getBoolean(ficg + "doblecopas", false);
		tripleoros = preferencias.getBoolean(ficg + "tripleoros", false);
		ncpocha = preferencias.getInt(ficg + "ncpocha", 5);
		for (i = 0; i < 6; i++) {
			nombres[i] = preferencias.getString(ficg + "nombre" + i, "");
		}
		// marcamos la carta o el boton seleccionado
		if (rcar >= 0 && !pausado) {
			setBackgroundColor(Bcartas[rcar], Color.YELLOW);
		} else if (rcar < -100) {
			((Button) bpalos[rcar + 1000 - 1]).setTextColor(getResources().getColor(R.color.botonrec));
		} else if (rcar < -1) {
			((Button) b[rcar + 100]).setTextColor(getResources().getColor(R.color.botonrec));
		}
		for (i = 0; i < njugs; i++) {
			if (i != hjug)
				dcarord(i);
		}
		RelativeLayout pf = (RelativeLayout) findViewById(R.id.LayoutP);
		pf.requestLayout();
		pf.invalidate();
		dcarjug(true);
		dcarmes(cartasm, ncmes, false, -1);
		dcarmon();
		// The trump announcement only shows at the start of a hand, when no card has been played
		// yet, and not when restoring the "Root" slot.
		if (ncartas == pbaraja && !ficg.equals("Root")) {// mostramos el triunfo
			if (palotriunfo == 0) {
				// -6 marks a hand whose trump is bid; with no trump chosen yet the player is told
				// it is auctioned instead of that there is no trump.
				if (cmano[npunts] == -6)
					Toast.makeText(getApplicationContext(), getString(R.string.subastada), Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getApplicationContext(), getString(R.string.notriunfo), Toast.LENGTH_LONG).show();
			} else {
				String palo = palotriunfo == 1 ? getString(R.string.oros)
						: palotriunfo == 2 ? getString(R.string.copas)
						: palotriunfo == 3 ? getString(R.string.espadas) : getString(R.string.bastos);
				Toast.makeText(getApplicationContext(), getString(R.string.triunfa) + " " + palo, Toast.LENGTH_LONG).show();
			}
		}
		puntos(mospun);
		partida(mospar);
		cargadialogs();
		// Play resumes only once the human has bid and, in an auctioned hand, a trump is fixed;
		// otherwise the bid buttons are shown again.
		if (apuesta[hjug] != -1 && (cmano[npunts] != -6 || palotriunfo != 0)) {
			// A full table means the trick was complete when saved, so it is resolved first.
			if (ncmes == njugs && !online) {
				finbaza(cartasm, false);
			} else if (pausado && !online) {
				// When paused, the saved flags tell which step was interrupted: the end of a
				// trick, an animation, or a computer player's turn.
				if (pfinbaza) {
					pfinbaza = false;
					continua();
				} else if (pfinanimacion) {
					finanimacion(pausado2 != 0);
				} else {
					boolean concartas = false;// miramos si a alguien le quedan cartas
					for (i = 0; i < njugs; i++) {
						if (ncj[i] > 0)
							concartas = true;
					}
					if (concartas)
						ordenador(ojug, vel * 2);
				}
			} else {
				selactjug(hjug, -1);
				if (demostracion)
					JugDemo(vel * 2);
				else
					pfinanimacion = false;
			}
		} else {
			bapostar();
		}
	}

	public void  demo() {// entra en modo demostracion
		demostracion = true;
		JugDemo(vel);
	}

	public void graba(String ficg) {// escribimos los datos en preferences
		SharedPreferences preferencias = getSharedPreferences("Pocha",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();

		editor.putBoolean(ficg + "online", online);
		editor.putInt(ficg + "ordpri", ordpri);
		editor.putInt(ficg + "uordpri", uordpri);
		editor.putInt(ficg + "ujgan", ujgan);
		editor.putBoolean(ficg + "pausado", pausado);
		editor.putInt(ficg + "pausado2", pausado2);
		editor.putBoolean(ficg + "pfinbaza", pfinbaza);
		editor.putBoolean(ficg + "pfinanimacion", pfinanimacion);
		editor.putBoolean(ficg + "demostracion", demostracion);
		editor.putInt(ficg + "ncartas", ncartas);
		editor.putInt(ficg + "ncmes", ncmes);
		editor.putInt(ficg + "npunts", npunts);
		// Writes entries up to and including the -1 end marker that carga relies on.
		int i=0;
		do{
			editor.putInt(ficg + "cmano" + i, cmano[i]);
			i++;
			}while(cmano[i-1]!=-1);
		editor.putInt(ficg + "palotriunfo", palotriunfo);
		// las cartas
		for (i = 0; i < pbaraja; i++) {
			editor.putInt(ficg + "cartavalor" + i, carta[i].valor);
			editor.putInt(ficg + "cartapalo" + i, carta[i].palo);
			editor.putInt(ficg + "cartaplus" + i, carta[i].plus);
			editor.putInt(ficg + "cartamplus" + i, carta[i].mplus);
		}
		// los jugadores
		for (i = 0; i < njugs; i++) {
			editor.putInt(ficg + "nivel" + i, nivel[i]);
			editor.putFloat(ficg + "tipojug" + i, tipojug[i]);
			editor.putInt(ficg + "ncj" + i, ncj[i]);
			editor.putInt(ficg + "apuesta" + i, apuesta[i]);
			editor.putInt(ficg + "bazas" + i, bazas[i]);
			int j;
			for (j = 0; j < ncj[i]; j++) {
				editor.putInt(ficg + "carta" + i + "valor" + j,
						cartasjug[i][j].valor);
				editor.putInt(ficg + "carta" + i + "palo" + j,
						cartasjug[i][j].palo);
			}
			for (j = 0; j < npunts; j++) {
				editor.putInt(ficg + i + "puntos" + j, puntos[i][j]);
			}
		}
		// las cartas de la mesa
		for (i = 0; i < ncmes; i++) {
			editor.putInt(ficg + "cartasmvalor" + i, cartasm[i].valor);
			editor.putInt(ficg + "cartasmpalo" + i, cartasm[i].palo);
		}
		for (i = 0; i < njugs; i++) {
			editor.putInt(ficg + "ucartasmvalor" + i, ucartasm[i].valor);
			editor.putInt(ficg + "ucartasmpalo" + i, ucartasm[i].palo);
		}
		editor.putInt(ficg + "tirada", rcar);
		editor.putInt(ficg + "njugs", njugs);
		editor.putInt(ficg + "ojug", ojug);
		editor.putInt(ficg + "mordpri", mordpri);
		editor.putInt(ficg + "pbaraja", pbaraja);
		editor.putBoolean(ficg + "dobleoros", dobleoros);
		editor.putBoolean(ficg + "doblecopas", doblecopas);
		editor.putBoolean(ficg + "tripleoros", tripleoros);
		editor.putInt(ficg + "ncpocha", ncpocha);
		for (i = 0; i < 6; i++) {
			editor.putString(ficg + "nombre" + i, nombres[i]);
		}
		// commit writes synchronously, so the data is on disk before salir finishes the activity.
		editor.commit();
	}

	public void recomienda() {// ayuda en el juego
		if (pausado)
			return;
		if (ncj[hjug] == 0)
			return;
		pensar(hjug, 0);
		// Clears the highlight of the previously selected card before marking the one pensar chose
		// in caro.
		if (rcar >= 0)
			setBackgroundEmpty(Bcartas[rcar]);
		rcar = caro;
		setBackgroundColor(Bcartas[rcar], Color.YELLOW);
	}
	
	protected void salir() {// fin del juego
		
		if (online == false) {
			SharedPreferences preferencias = getSharedPreferences("Pocha", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferencias.edit();
			editor.putInt("Rootncartas", 0); // borramos la ultima partida
			editor.commit();
		}
		salir = true;
		finish();
		return;
	}
	
	@Override
	public void onBackPressed() { //cuando se pulsa la flecha de retorno

		// Back first closes the scoreboard, then leaves a demo or online game, then ends a review
		// of the last trick, and only then asks whether to save.
		if(findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) {//estamos viendo el marcador
			ocultamarc();
			return;
		}
		if (demostracion == true || online == true) {
			salir();
			return;
		}
		if(pausado2!=0){//estamos viendo las cartas anteriores de una baza
			// While the trick animation runs, back is ignored so the review cannot be cut short
			// halfway.
			if(pfinanimacion)return;
			// Removes the pending finbaza callback posted by vultbaza so it does not fire after
			// the review is closed.
			HandlerOrd.removeCallbacksAndMessages(null);
			if(vnombres==false)for (int jg = 0; jg < njugs; jg++) {
				Tjmes[jg].setVisibility(View.GONE);
			}
			dcarmes(cartasm, ncmes, false, -1);
			// The bid buttons are restored when the hand still needs a bid or an auctioned trump.
			if(apuesta[hjug]==-1 || (cmano[npunts]==-6 && palotriunfo==0))bapostar();//aunque no sea su momento puede apostar
			// pausado2 of 1 means the review was opened from the end-of-hand dialog, which must be
			// shown again.
			if(pausado2==1)cargadialogs();
			pausado2=0;
			return;
		}
		// Leaving is refused while a hand is in play and the game is paused, so a save cannot
		// catch a half-finished move.
		if (pausado && apuesta[hjug]!=-1 && (cmano[npunts] != -6 || palotriunfo != 0)) {// no permitimos salir mientras se juega
			Toast.makeText(getApplicationContext(), getString(R.string.esperaturno), Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.grabar))
				.setPositiveButton(getString(R.string.si),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								// User clicked Si button
								graba("");
								salir();
							}
						})
				.setNeutralButton(getString(R.string.cancelar),
						null)
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								// User clicked No button
								salir();
							}
						}).show();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	MediaPlayer mp;
	protected void psonido(int resid) {// pone el sonido del evento
		if(sonido==false)return;
		// miramos el modo de sonido del telefono
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (audio.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			mp = MediaPlayer.create(getApplicationContext(), resid);
			// MediaPlayer.create returns an already prepared player, so playback starts here; the
			// listener is a second start path.
			if (mp != null){mp.setOnPreparedListener(this);}
			if (mp != null){mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// Each sound gets its own player, released when it finishes so players do not
					// pile up.
					player.reset();
					player.release();
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error handled, so no completion callback follows.
					return true;
				}
			});
			mp.start();}
			break;
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		if(mp!=null)mp.start();
	}	
	private void vultbaza(boolean vbuscado) {
		int j;
		findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
		for (j = 0; j <= 12; j++) {
			b[j].setVisibility(View.GONE);
		}
		dcarmes(ucartasm, njugs, true, ujgan);
		// pausado2 records where the review came from: 1 from the dialog, 2 otherwise.
		pausado2=vbuscado?1:2;
		HandlerOrd.postDelayed(
				new Runnable() {
					public void run() {
						// Skipped if back has already ended the review and reset pausado2.
						if(pausado2!=0)finbaza(ucartasm,true);
					}
				}, Math.max(vel, Math.min(2000, vel * 2)));

	}
	private void cargadialogs(){
		// Nothing is shown while a dialog is already open, which avoids stacking them.
		if((alertDialog!=null && alertDialog.isShowing())==false){
			// -1 in the current hand entry is the end marker, meaning every hand is played and the
			// game is over.
			if(cmano[npunts]==-1){
				ganpar(false);
				if (!online && !demostracion) {
					mostrarmarc();
				}					
			}else{
				int jug;
				String textodialog="";
				boolean pguez=true;//miramos si estan todos a cero
				for (jug = 0; jug < njugs; jug++){
					// The summary dialog appears only when every player has no cards left, i.e.
					// the hand is finished.
					if(ncj[jug]>0){pguez=false;}
					else	if (npunts > 0) {
						// An unnamed first player gets extra spacing to line up the columns.
						String espacio=jug==0 && nombres[jug].equals("")?"  ":"";
						textodialog+=
							nombre(jug)+espacio+": "+ bazas[jug]+" ("+ apuesta[jug]+") / "+ puntos[jug][npunts - 1];
						if(jug<(njugs-1))
							textodialog+="\n";
					}
				}
				
				if (pguez && !online && !demostracion && !pfinanimacion && !pfinbaza) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					
					builder.setMessage(textodialog).setCancelable(false)
							.setPositiveButton(getString(R.string.aceptar),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											siguientemano();
										}
									})
							.setNeutralButton(getString(R.string.marcador),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											RelativeLayout pf = (RelativeLayout) findViewById(R.id.LayoutP);
											// Muestra el marcador si se
											// quiere
											vermarcador(pf);
										}
									});
					// Reviewing the last trick is offered only when a trick winner is recorded.
					if (ujgan != -1)
						builder.setNegativeButton(getString(R.string.vultbazad),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										vultbaza(true);
									}
								});

					alertDialog = builder.create();
					// Showing a dialog on a finishing activity would fail, so it is skipped.
					if (isFinishing() == false)
						alertDialog.show();
					mostrarmarc();
				}
			}
		
		}
	}

}
