package com.selbeno.pocha;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener,View.OnClickListener,View.OnTouchListener  {

    public class tcarta {  int valor; int palo; int plus; int mplus;
        public tcarta(int nv,int np) { valor=nv; palo=np; }
        public String getbitmapname() {
            String bn;
            if (palo == 1)  { bn="oro"; }
            else if(palo==2)  { bn="cop"; }
            else if(palo==3)  { bn="esp"; }
            else              { bn="bas"; }
            // Ranks above 7 skip two numbers in the image name, so valor 8 gives name number 10.
            int i= valor; if (valor>7) i=valor+2; bn+=Integer.toString(i);
            if (cartashd) { bn+="hd"; }
            return bn; }   }
    public class ttirada  {  tcarta[] carm = new tcarta[8]; int caro; boolean estar;
        public ttirada(int nmes,tcarta[] carnmes,boolean est) { caro=nmes; carm=carnmes; estar=est;}
    }
    public void mostrarmarc() {}  // No muestra el marcador
    public void onCancelar() {}  //No hace nada al cancelar

	int ncarjug=12; int hjug=0; Handler HandlerOrd; int ordpri; int npunts; int ncmes; float[] tipojug;
	int njugs; int[] apuesta; int caro; tcarta[][] cartasjug; tcarta[] cartasm; ImageView[] Icartasm;
	ImageView[][] Icartas; ImageView[] Bcartas; TextView[] Tjug; TextView[] Tjmes; int[] ncj; int vel; int ujgan; boolean pausado;
	int pausado2; boolean pfinanimacion; boolean cargar; boolean salir; boolean demostracion; boolean vnombres; boolean cartashd;
	int pbaraja; int[] ocartas; int[] cmano; double[][] ptriunfo; double[][] pvalor; int color; int mov; boolean movida; View[] bpalos; ImageView Imover;
	int palotriunfo; int ojug; int rcar; AlertDialog alertDialog; Menu omenu; View b[];

	@SuppressLint("SetTextI18n")
	public boolean onOptionsItemSelected(MenuItem item) {
        int idr=item.getItemId();
        // While the game waits for this player, the recommended bid or trump button is coloured;
        // rcar keeps it offset by -100 for bids and -1000 for suits so later code can restore it.
        if (idr==R.id.recomienda) { if (pausado) { if (apuesta[hjug]==-1) { rcar=recapuesta(hjug)-100; ((Button)b[rcar+100]).setTextColor(getResources().getColor(R.color.botonrec)); }
                else if (cmano[npunts]==-6 & palotriunfo==0) {  double mcart=0; int ptri=-1;
                    for (int j=1;j<=4;j++) {  double mc=recapuestajug(hjug,j); if (mc>mcart)  { mcart=mc; ptri=j; }  }
                    rcar=ptri-1000; ((Button)bpalos[ptri-1]).setTextColor(getResources().getColor(R.color.botonrec));
                } else { Toast.makeText(getApplicationContext(), getString(R.string.noturno), Toast.LENGTH_SHORT).show(); psonido(R.raw.error); }
            }
            else if (!demostracion) { recomienda(); }

        } else if (idr==R.id.vultbaza) { if (ujgan!=-1) vultbaza(false); }
		else if (idr==R.id.grabar) { graba(""); }
		else if (idr==R.id.cargar) { carga(""); }
		else if (idr==R.id.opciones) { Intent i = new Intent(Activity1.this, opciones1.class); startActivityForResult(i, 100); }
		else if (idr==R.id.demo) { demo(); }
		else if (idr==R.id.ayuda) { Intent i = new Intent(Activity1.this, Ayuda.class); startActivityForResult(i,101); }
		else if (idr==R.id.salir) { onBackPressed(); }
		else if (idr==R.id.cancelar) { onCancelar(); }
		else if (idr==R.id.ordenar) { ordcars(); dcarjug(false); }
		else if (idr==R.id.triunfo) {
		    if (palotriunfo==0) { if (cmano[npunts]==-6) Toast.makeText(getApplicationContext(), getString(R.string.subastada), Toast.LENGTH_LONG).show();
		    else Toast.makeText(getApplicationContext(), getString(R.string.notriunfo), Toast.LENGTH_LONG).show(); }
            else {
                String stri=""; if (palotriunfo==1) { stri=getString(R.string.oros); }
                else if (palotriunfo==2) { stri=getString(R.string.copas); }
                else if (palotriunfo==3) { stri=getString(R.string.espadas); }
                else stri=getString(R.string.bastos);
                 Toast.makeText(getApplicationContext(), getString(R.string.triunfa)+" "+stri, Toast.LENGTH_LONG).show();
            }
        }
		return super.onOptionsItemSelected(item);
	}

	public boolean onContextItemSelected(MenuItem item) {  onOptionsItemSelected(item); return super.onContextItemSelected(item); }


		@Override
		protected void onActivityResult(int reqcod, int rescod, Intent data) {
			super.onActivityResult(reqcod, rescod, data);
			// Returning from options with request code 100 restarts the activity with the same
			// size extras and no load or demo, so the new options take effect.
			if (reqcod==100 & !online) {
                Bundle extras=getIntent().getExtras(); Intent i = new Intent(Activity1.this, Activity1.class);
                i.putExtra("Cargar",false); i.putExtra("Demo",false); i.putExtra("Height",extras.getInt("Height",0));
                i.putExtra("Width",extras.getInt("Width",0));  i.putExtra("StatusBar",extras.getInt("StatusBar",0));
                startActivity(i); finish(); }
            else if (reqcod==101 & data!=null && data.getBooleanExtra("demo",false)) { Toast.makeText(getApplicationContext(), getString(R.string.nodemo), Toast.LENGTH_SHORT).show(); }
		}
		@Override 
		public void onPause() { super.onPause();
          // A card left in mid-drag is shown again in place before pausing.
          if (mov!=-1) {  if (movida) { Icartas[hjug][mov].setVisibility(android.view.View.VISIBLE); Bcartas[mov].setVisibility(android.view.View.VISIBLE); Imover.setVisibility(android.view.View.GONE); } mov=-1; }
	     if (findViewById(R.id.ScrollMarc).getVisibility()==android.view.View.VISIBLE) findViewById(R.id.ScrollMarc).setVisibility(android.view.View.GONE);
	     if (alertDialog!=null) if (alertDialog.isShowing()) alertDialog.dismiss();
	     HandlerOrd.removeCallbacksAndMessages(null); 
	     if (pausado2!=0) { for (int k=0;k<njugs;k++) {  Tjmes[k].setVisibility(android.view.View.GONE); } }
	     // Unless leaving or playing online, the game is saved under "Root" and cargar makes
	     // onResume reload it.
	     if (!salir & !online)  { graba("Root"); cargar=true; }     		 	         		      		  		
        }	
	@Override 
	public void onResume() {  super.onResume();
	 // Running animations on the table cards are dropped before reloading the saved state.
	 if (cargar)  { for (int k=0;k<njugs;k++) { Icartasm[k].setAnimation(null); }  carga("Root"); } 	 	 	
	}
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // With a table animation pending, a tap skips it: posted steps are cancelled, the table is
        // redrawn and, if needed, the bid buttons are shown.
        if (pausado2!=0) { if (!pfinanimacion) { HandlerOrd.removeCallbacksAndMessages(null);  if (!vnombres) { for (int k=0;k<njugs;k++) {  Tjmes[k].setVisibility(android.view.View.GONE); } }
		  dcarmes(cartasm,ncmes,false,-1); if (apuesta[hjug]==-1 || (cmano[npunts]==-6 && palotriunfo==0)) bapostar(); if (pausado2==1) cargadialogs(); pausado2=0; }	} 
		else if (pausado && apuesta[hjug]!=-1 && (cmano[npunts]!=-6 || palotriunfo!=0)) { Toast.makeText(getApplicationContext(), getString(R.string.esperaturno), Toast.LENGTH_SHORT).show(); }
		else { super.onCreateContextMenu(menu, v, menuInfo);	MenuInflater inflater = getMenuInflater();   inflater.inflate(R.menu.menu_partida, menu); menu.findItem(R.id.recomienda).setVisible(!online); menu.findItem(R.id.opciones).setVisible(!online); menu.findItem(R.id.cancelar).setVisible(online); omenu=menu; }
     }
 	@Override 
 	public boolean onKeyDown(int keyCode, KeyEvent event) {  //Detecta la pulsación de la tecla menú
 		 if ((keyCode == KeyEvent.KEYCODE_MENU)) { RelativeLayout lb = findViewById(R.id.LayoutP); if (lb.getVisibility()==android.view.View.VISIBLE) openContextMenu(lb); return true; }
         else return super.onKeyDown(keyCode, event);
 	 }
 	/**
 	 * Estimates how many tricks player jug takes with pal as trump, summing one chance per card
 	 * from the pvalor and ptriunfo tables indexed by njugs.
 	 */
 	private double recapuestajug(int jug, int pal) {
		 double pjug=0;  for (int j=0;j<ncj[jug];j++) { double pcol=0;
		 if (cartasjug[jug][j].palo!=pal) {
			 // Palo 0 means no trump, so each card's chance is raised halfway toward 1; pvalor 0.6
			 // gives 0.8.
			 if (pal==0) { pcol=1-((1-pvalor[njugs][vplus(jug,j)])/2); }
			 else if (ncarjug==1 & ordpri!=jug) { pcol=0; }
			 else  { pcol=pvalor[njugs][vplus(jug,j)]; }
		 } else { double r=0;
			 // With one card per hand, each positive bid adds to r, and the player at ordpri adds
			 // 0.5 instead of its bid.
			 if (ncarjug==1) for (int k=0;k<njugs;k++) r+=apuesta[k]>0?(k==ordpri?.5:apuesta[k]):0;
			 // A trump card's chance falls as the summed bids r rise; with ptriunfo 0.8 and r 1,
			 // pcol is 1-0.2*2 = 0.6, and it is clamped at 0.
			 pcol=1-((1-ptriunfo[njugs][vplus(jug,j)])*(r+1)); if (pcol<0) pcol=0;
		 }
		// Chances for players other than hjug are scaled by tipojug and then capped at 1, so the
		// total never exceeds ncj for that player.
		if (jug!=hjug) pcol*=tipojug[jug]; if (pcol>1) pcol=1; pjug+=pcol;
		}
		return(pjug);
	}
 	/**
 	 * Returns the table index for a card's rank raised by its plus count, matching ocartas entries
 	 * 1 to 10; without a match it falls back to valor-1.
 	 */
 	public int vplus(int jug,int j) {	for (int k=1;k<=10;k++) {  if (ocartas[k]==ocartas[cartasjug[jug][j].valor]+cartasjug[jug][j].plus) { return k-1; } }
 		return cartasjug[jug][j].valor-1;
	}	
 
 	/**
 	 * Computes the bid for player jug, first filling each card's plus with the number of higher
 	 * cards of the same suit it holds, once only since plus is only filled while it is 0.
 	 */
 	public int recapuesta(int jug) {
	    int bs=0;  for (int j=0;j<ncj[jug];j++) {
		    if (cartasjug[jug][j].plus==0) { for (int k=0;k<ncj[jug];k++) {
		        if (cartasjug[jug][j].palo==cartasjug[jug][k].palo & ocartas[cartasjug[jug][k].valor]>ocartas[cartasjug[jug][j].valor]) cartasjug[jug][j].plus++;
		    } if (cartasjug[jug][j].plus==1 & pbaraja==36 & cartasjug[jug][j].valor==2) cartasjug[jug][j].plus++; } }
        double mp=0; int pr=ncarjug;
        // For cmano -2, pr is 1 unless some other player's bid or estimate reaches 0.5, and mp
        // keeps the highest of them.
        if (cmano[npunts]==-2) { pr=1; for (int j=0;j<njugs;j++) {  if (j!=jug) {
            double adr=apuesta[j]==-1?recapuestajug(j,palotriunfo) : apuesta[j];
            if (adr>=.5) pr=0; if (adr>mp) mp=adr;
        } }
        } else if (cmano[npunts]==-6 & palotriunfo==0) { for (int j=1;j<=4;j++) { double mc=recapuestajug(jug,j); if (mc>mp) mp=mc; } pr=(int)Math.round(mp);
		} else { mp=recapuestajug(jug,palotriunfo); pr=(int)Math.round(mp); }
		//El último en apostar no puede igualar la suma de apuestas al número de cartas
        if (!(cmano[npunts]==-6 & palotriunfo==0)) {  int nd=0; int apc=0; for (int k=0;k<njugs;k++) { if (k!=jug) apc+=apuesta[k]; if (apuesta[k]!=-1) nd++; }
            // When the last bidder would make the bids sum to the card count, move its bid to
            // whichever of pr+1 or pr-1 is closer to the estimate mp, preferring up when pr is 0
            // and down when pr is already ncarjug; a negative result becomes 1 if the others
            // already cover every card, else 0.
            if (nd==njugs-1) { if (ncarjug-apc==pr) { if ((pr+1-mp<mp-pr+1 | pr==0) & pr<ncarjug) pr=pr+1; else pr--; } if (pr<0) { if (ncarjug-apc==0) pr=1; else pr=0; } } }
		// The result is kept between 0 and the cards the player holds.
		bs=pr<0?0:pr; return bs>=ncj[jug]?ncj[jug]:bs;
	} 
	public void apuesta(int jug) { apuesta[jug]=recapuesta(jug); Tjug[jug].setText(nombre(jug)+": ("+apuesta[jug]+")"); }	
			
	public void onClick(View v) { 
	 if (!demostracion) {
		 if (findViewById(R.id.ScrollMarc).getVisibility()==android.view.View.VISIBLE) ocultamarc();
		 else if (v.getId()>=0 && v.getId()<ncarjug) JugClick(v.getId());
		 else if (v.getId()==10000) { if ((!pausado || apuesta[hjug]==-1 || (cmano[npunts]==-6 && palotriunfo==0)) && pausado2==0 && !pfinanimacion) { vermarcador((RelativeLayout) findViewById(R.id.LayoutP)); } }
		 else { if (v.getId()>=1000 && v.getId()<2000) {   
			 // Bid buttons have ids 1000 and up, so the id minus 1000 is the bid; tpjug is the
			 // player after which bidding stops, wrapping to njugs when ordpri is 0.
			 int tpjug=ordpri==0?njugs:ordpri; apuesta[hjug]=v.getId()-1000; Tjug[hjug].setText(nombre(hjug)+": ("+apuesta[hjug]+")");
			 for (int k=0;k<=ncarjug;k++) b[k].setVisibility(android.view.View.GONE);
			 if (cmano[npunts]!=-6) { for (int k=hjug+1;k<tpjug;k++) { apuesta(k); }  }
			 else {
			     if (palotriunfo==0) { for (int k=hjug+1;k<tpjug;k++) { apuesta(k); }
                     // The highest bidder wins the auction; if every bid is 0, the player at
                     // ordpri takes it and the others' bids are cleared to -1.
                     int mjug=0; for (int k=1;k<njugs;k++) { if (apuesta[k]>apuesta[mjug]) mjug=k; } if (apuesta[mjug]==0) mjug=ordpri;
                     for (int k=0;k<njugs;k++) { if (k!=mjug) { apuesta[k]=-1; Tjug[k].setText(nombre(k));  } }
                     // A winner other than hjug picks the suit with the highest estimated tricks,
                     // and the players after it bid for that trump.
                     if (mjug==hjug) bapostar(); else { double mc=0; int ptri=0; for (int k=1;k<=4;k++) { double mcol=recapuestajug(mjug,k);
                     if (mcol>mc) { mc=mcol; ptri=k; } } palotriunfo=ptri; String stri=""; if (palotriunfo==1) { stri=getString(R.string.oros); } else if (palotriunfo==2) { stri=getString(R.string.copas); } else if (palotriunfo==3) { stri=getString(R.string.espadas); } else stri=getString(R.string.bastos);
                     if (rcar<-1) ((Button)b[rcar+100]).setTextColor(getResources().getColor(R.color.boton));
                     Toast.makeText(getApplicationContext(), nombre(mjug)+": "+getString(R.string.triunfa)+" "+stri, Toast.LENGTH_LONG).show(); for (int k=mjug+1;k<njugs;k++) { apuesta(k); } bapostar(); } return;
                }
                int mjug=0; for (int k=1;k<njugs;k++) { if (apuesta[k]>apuesta[mjug]) mjug=k; } if (apuesta[mjug]==0) mjug=ordpri;
                 for (int k=hjug+1;k<mjug;k++) { apuesta(k); }
             }
             if (cmano[npunts]==-2) { dcarjug(true); }
		 }
		 else if (v.getId()>=2000) { for (int k=0;k<4;k++) bpalos[k].setVisibility(android.view.View.GONE);
		   // Suit buttons have ids 2000 and up, so the id minus 2000 gives palotriunfo from 1 to
		   // 4.
		   palotriunfo=v.getId()-2000; for (int k=hjug+1;k<njugs;k++) { apuesta(k); }
		 }

         // When another player leads, play is paused and that player moves after vel/2 ms, only if
         // still paused and offline.
         if (ordpri!=hjug) { pausa(); ojug=ordpri; selactjug(ojug,-1); HandlerOrd.postDelayed(new Runnable() { public void run() { if (pausado & !online) ordenador(ordpri,vel*2); } }, vel/2); }
         else { pausado=false; selactjug(hjug,-1); if (demostracion) JugDemo(vel); } 
		 }
     }
	}
	protected void almacena(int color) { }
	public void dar() { }
}
