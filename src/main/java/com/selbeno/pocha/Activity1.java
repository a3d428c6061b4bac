/*
 * Runs one table of a four-suit, ten-value trick-taking card game for one human player (hjug) and
 * several opponents. It deals, lays out hands, the table and the pile as absolutely positioned
 * views in one RelativeLayout, collects bids, plays tricks, scores each hand and updates
 * statistics. Control moves as a chain: nuevo or siguientemano deal through nuevo3, and bids come
 * in through bapostar and onClick. Play then alternates between JugClick for the human and
 * ordenador, pensar and fin for computer players; each posts a delayed step on HandlerOrd into
 * finbaza and continua, which ends the hand in finalmano and the game in ganpar. The flags
 * pausado, pausado2, pfinbaza and pfinanimacion record which step is pending, and graba and carga
 * save and rebuild that state so onPause and onResume can stop and restart in mid-trick. dcarord,
 * dcarjug, dcarmes, bapostar, finbaza and onTouch repeat the same row and margin formulas, so they
 * must change together.
 */
package com.selbeno.pocha;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import java.util.Locale;

/**
 * The activity is its own listener. onClick decodes view ids: 0..11 are human hand slots, 1000+n
 * is the bid button for n, 2001..2004 are the four palo buttons and 10000 is any player label.
 * onTouch handles dragging hand cards and taps on the table, and onPrepared starts sound playback.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * A card holds valor 1..10 and palo 1..4; 0/0 marks an empty slot while barajar shuffles.
	 * recapuesta fills plus with the number of higher cards of the same palo in the same hand, and
	 * vplus uses it to move the card to a stronger column of pvalor/ptriunfo. mplus is only reset,
	 * saved and restored in this class.
	 */
	public class tcarta {
		int mplus,plus,valor,palo;

		public tcarta(int valor,int palo){
			this.valor=valor;
			this.palo=palo;
		}

		// Nombre del recurso drawable de la carta (palo + número, "hd" si se usan cartas HD)
		public String getbitmapname(){
			// palo 1, 2 and 3 get their own prefixes; any other value falls to the fourth.
			String s;
			if(palo==1)
				s="oro";
			else if(palo==2)
				s="cop";
			else if(palo==3)
				s="esp";
			else
				s="bas";
			// Values above 7 skip two numbers, so valor 8, 9 and 10 become 10, 11 and 12. For
			// example, valor 9 of palo 2 with HD cards gives "cop11hd".
			int v=valor;
			if(v>7)
				v+=2;
			if(cartashd)
				return s+Integer.toString(v)+"hd";
			return s+Integer.toString(v);
		}
	}
	//variables nivel
	static final int maxcarjug=12;
	/**
	 * ncarjug is the number of cards dealt to each player this hand, set from cmano by nuevo2 or
	 * carga. hjug is the human's index and stays 0 in this code, so the bid loops that run from
	 * ordpri to njugs-1 and then from hjug+1 reach every player.
	 */
	int ncarjug=12,hjug=0;
	static final int maxjugs=6;
	/**
	 * Columns of puntos; when npunts reaches this value, finalmano shifts the history left instead
	 * of growing it.
	 */
	static final int maxpunts=100;
	/**
	 * nivel holds a level per player; onCreate picks 0 or 2 at random, and pensar switches to the
	 * bid-targeting card choice only at 2.
	 */
	int njugs,nivel[]=new int[maxjugs],color;
	boolean sentidoreloj=false,ordenar=false,dobleoros,doblecopas,tripleoros;
	/**
	 * tipojug is a random factor from 0.9 to 1.1 per player, multiplied by recapuestajug into
	 * every non-human card estimate, so computer players bid a little above or below each other.
	 */
	float tipojug[]=new float[maxjugs];
	/**
	 * oalto and oancho are the pixel size of the source card images (110×80 low-res, 351×229 HD);
	 * every scale factor divides by them.
	 */
	double oalto,oancho;
	/**
	 * anchoc and altoc are the on-screen card size without padding. caro is the index into
	 * cartasjug[jug] that pensar chooses; fin plays it and resets it to -1, and recomienda reads
	 * it for the human.
	 */
	int anchoc,altoc,caro;
	/**
	 * ojug is the player who acted last, so continua's next player is ojug+1. oposy is the y of
	 * the human's row, measured in onTouch. rcar packs a recommendation: 0 or more is a hand
	 * index, bid-100 marks a bid button, and ptri-1000 marks a palo button.
	 */
	int TSize,ojug,oposy,posmontonx,rcar;
	/**
	 * True when the screen was wider than tall in onCreate; it selects the landscape branch of
	 * every layout formula.
	 */
	boolean oland;
	/**
	 * monBmp is the pile image that monCan draws into; rback is the card back, already scaled to
	 * anchoc×altoc.
	 */
	Bitmap monBmp,rback;
	Bitmap bcarta[][];
	Canvas monCan;
	//variables juego
	tcarta cartasm[]=new tcarta[maxjugs],carta[]=new tcarta[48],cartasjug[][]=new tcarta[maxjugs][maxcarjug],ucartasm[]=new tcarta[maxjugs];
	TextView Tjug[]=new TextView[maxjugs];
	TextView Tjmes[]=new TextView[maxjugs];
	/**
	 * Icartas[hjug] views are sized without padding and take touches; Bcartas sit at the same
	 * slots with padding and carry highlight colours. Imover is the floating copy shown while
	 * dragging, and Imonton shows the pile.
	 */
	ImageView Icartasm[]=new ImageView[maxjugs],Imover,Icartas[][]=new ImageView[maxjugs][maxcarjug],Bcartas[]=new ImageView[maxcarjug],Imonton;
	/**
	 * cpad is the padding around every card view. ncpocha is the fewest cards a hand needs for the
	 * all-tricks bonus, and ncartas is the number of cards dealt. palotriunfo is 0 when there is
	 * no trump palo, else 1..4. ncmes is the number of cards on the table, and vel is the base
	 * delay in milliseconds.
	 */
	int cpad=15,ncpocha,ncartas,palotriunfo,ncmes,ncj[]=new int[maxjugs],vel=1000;
	/**
	 * ordpri leads the current trick and becomes the winner after finbaza. mordpri started the
	 * hand and rotates in siguientemano. uordpri led the last completed trick, which lets dcarmes
	 * name the replayed cards.
	 */
	int ordpri,mordpri,uordpri;
	String name="",msgonline="";
	String nombres[]=new String[maxjugs];
	/**
	 * Colour choices read by cargaconf: table background, card back and score text.
	 */
	int ctapete=0,cdorso=0,cmarcador=0;
	boolean nofiligrana=false;

	/**
	 * gtjug[i] is true when player i's label is drawn over the cards with a grey background rather
	 * than below them; selactjug and dcarjug restore that background from it.
	 */
	boolean gtjug[]=new boolean[maxjugs];
	/**
	 * Winner of the last trick, -1 before any trick; the replay button and menu item are offered
	 * only when it is set.
	 */
	int ujgan=-1;
	//variables global
	boolean pausado=false,pfinbaza=false,pfinanimacion=false,sonido=true,mospar=true,mospun=true,animacion=true,cargar=true,salir=false,demostracion=false,finmano=false,dep=false,numgrandes=true,vnombres=false,solapar=true,cartashd=false;
	/**
	 * Nonzero while the last trick is replayed: 1 when the replay came from the hand-end dialog
	 * (so the dialog comes back afterwards) and 2 when it came from the menu.
	 */
	int pausado2=0;
	final double oaltold=110,oanchold=80;
	final double oaltohd=351,oanchohd=229;
	final int sepmhd=6,sepmld=2;
	/**
	 * 40 normally, 36 for 3 or 6 players; with 36 cards barajar leaves out value 2.
	 */
	int pbaraja=40;
	int sepm;
	/**
	 * ocartas ranks card values for trick-taking: valor 1 ranks 10, 3 ranks 9, 10 ranks 8, and so
	 * on down to 2, which ranks 1. vcartas is nonzero only for valor 1, 3, 8, 9 and 10; pensar
	 * only tests whether its table sum is zero. cmano lists the hands of the game and ends with
	 * -1.
	 */
	int vcartas[]=new int[]{0,11,0,10,0,0,0,0,2,3,4},ocartas[]=new int[]{0,10,1,9,2,3,4,5,6,7,8},cmano[]=new int[100];
	/**
	 * Last dialog built; cargadialogs builds no new one while it shows, and onPause dismisses it.
	 */
	AlertDialog alertDialog=null;
	MediaPlayer mp;
	/**
	 * Carries every delayed game step; removeCallbacksAndMessages(null) in onPause, replay cancels
	 * and JugClick drops all pending steps at once.
	 */
	Handler HandlerOrd;

	/**
	 * Extra cost pensar adds to a trump card, so the cheapest-card choice keeps trumps.
	 */
	final int vtriunfo=4;
	/**
	 * Cost of a card by valor in pensar: 10 for valor 1, 9 for 3, and small rising values for the
	 * others.
	 */
	double vpcartas[]=new double[]{0,10,0.50,9,1,1.5,2,2.5,3,3.5,4};
	int npunts;
	int bazas[]=new int[maxjugs];
	/**
	 * puntos[j][h] is player j's running total after hand h.
	 */
	int puntos[][]=new int[maxjugs][maxpunts];
	float antx=0,anty=0;
	/**
	 * Left x of each human hand slot, filled in onTouch; one slot beyond the last holds Width() so
	 * the last card's span has an end.
	 */
	int[] posivx = new int[maxcarjug+1];
	/**
	 * Index of the pressed hand card, -1 when none; movida becomes true only once the drag passes
	 * the threshold in onTouch.
	 */
	int mov=-1;
	int apuesta[]=new int[maxjugs];
	float posx=0,posy=0;
	long antt=0;
	boolean movida=false;
	/**
	 * Percentage card size from the TCarta preference; it stays 0 under "Auto" or "Original".
	 * Below 94 the player labels may go under the cards.
	 */
	int IntTcarta=0;
	Menu omenu=null;
	/**
	 * b holds the 13 bid buttons for 0..12 and bpalos the four palo buttons, both from creaboton.
	 */
	View b[]=new View[13],bpalos[]=new View[4];
	/**
	 * Rows are indexed by number of players (3..6; rows 0..2 are empty) and columns by the vplus
	 * index 0..9. pensar compares entries with 0.5 and sums them into an expected trick count;
	 * recapuestajug sums them into a bid. ptriunfo is used for cards of the trump palo, pvalor for
	 * the rest.
	 */
	double[][] pvalor = {{ },{},{},{0.737,0,0.479,0.004,0.009,0.017,0.051,0.086,0.168,0.298},{0.600,0.006,0.300,0.007,0.008,0.012,0.018,0.034,0.068,0.149},{ 0.445,0.001,0.122,0.002,0.004,0.006,0.012,0.013,0.015,0.072},{ 0.239,0,0.071,0.001,0.002,0.003,0.005,0.009,0.011,0.020}};		
	double[][] ptriunfo = {{ },{},{},{1.000,0,0.922,0.580,0.605,0.620,0.640,0.728,0.758,0.841},{1.000,0.510,0.900,0.520,0.530,0.540,0.610,0.650,0.710,0.82},{1.000,0.510,0.870,0.520,0.530,0.540,0.564,0.607,0.622,0.764},{1.000,0,0.835,0.333,0.371,0.374,0.448,0.528,0.589,0.698}};

	public Activity1(){
		// Cache of scaled card faces by [valor-1][palo-1]; onCreate clears it because card size is
		// only known there.
		bcarta=new Bitmap[10][4];
	}
	
	public Bitmap numeros (tcarta carta) {
		// Builds a face the first time it is asked for and reuses it afterwards, so cnumeros runs
		// at most once per card per activity.
		if(bcarta[carta.valor-1][carta.palo-1]==null)
			bcarta[carta.valor-1][carta.palo-1]=cnumeros(carta);
		return bcarta[carta.valor-1][carta.palo-1];
	}	
	public Bitmap cnumeros (tcarta carta) {
		// Decodes the drawable named by getbitmapname and draws it into a new anchoc×altoc bitmap.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(carta.getbitmapname(), "drawable",getPackageName()));

		Paint paint=new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		// Configura una matriz para escalar el bitmap
		Matrix matrix=new Matrix();
		// Scales by anchoc/oancho and altoc/oalto rather than by the decoded bitmap's own size.
		matrix.postScale((float)(anchoc/oancho),(float)(altoc/oalto));

		// Crea un bitmap vacio
		Bitmap bitmapmap=Bitmap.createBitmap(anchoc,altoc,bitmap.getConfig());

		// Crea este new bitmap de la canvas
		Canvas canvas=new Canvas(bitmapmap);

		// Dibuja el bitmap original en la canvas, usando la matrix
		canvas.drawBitmap(bitmap,matrix,paint);		
		// vc is the printed number (valor 8..10 print as 10..12). p2 is the corner background's x
		// in source units; p1 is the text x, 10 for one digit and 7 for two so wider numbers start
		// further left.
		if(cartashd&&numgrandes){
			int vc=carta.valor;
			if(vc>=8)
				vc+=2;
			int p1,p2=14;
			if(vc<10) {
				p1=10;p2=5;
			}
			else
				p1=7;
			Bitmap bitmapm;
			if(vc<10)
				bitmapm=BitmapFactory.decodeResource(getResources(), R.drawable.b);
			else if(vc==11)
				bitmapm=BitmapFactory.decodeResource(getResources(), R.drawable.b2);
			else
				bitmapm=BitmapFactory.decodeResource(getResources(), R.drawable.b3);
			// The top-left corner uses bitmap, which the value 3 replaces with its own background;
			// the rotated corner always uses bitmapm.
			bitmap=bitmapm;
			// El 3 lleva un fondo propio en la esquina superior
			if(vc==3)
			 if(carta.palo==4)
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.b3b);
			 else		
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.b3o);

			Bitmap t1=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
			Bitmap t1r=Bitmap.createBitmap(bitmapm,0,0,bitmapm.getWidth(),bitmapm.getHeight(),matrix,true);

			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.BLACK);
			p.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
			p.setFlags(Paint.FILTER_BITMAP_FLAG);
			p.setAntiAlias(true);
			// Text size 37, baseline 40 and background top 10 are source-image units, scaled by
			// altoc/oalto like the face.
			p.setTextSize((float)(altoc/oalto)*37);
			canvas.drawBitmap(t1,(float)(anchoc/oancho)*p2,(float)(altoc/oalto)*10,null);
			canvas.drawText(""+vc,(float)(anchoc/oancho)*p1,(float)(altoc/oalto)*40,p);
			// Esquina opuesta: se dibuja lo mismo con la canvas girada 180 grados
			canvas.rotate(180f,anchoc/2,altoc/2);
			canvas.drawBitmap(t1r,p2*(float)(anchoc/oancho),(float)(altoc/oalto)*10,null);
			canvas.drawText(""+vc,p1*(float)(anchoc/oancho),(float)(altoc/oalto)*40,p);
		}
		return bitmapmap;	
	}

	// Mezcla la baraja y reparte ncarjug cartas a cada jugador empezando por ordpri
	public void barajar(){
		// Marks every slot empty so the placement loop below can count free slots.
		for(int i=0;i<pbaraja;i++){
			carta[i].valor=0;
			carta[i].palo=0;
			carta[i].mplus=-1;
			carta[i].plus=0;
		}
		for(int i=1;i<=pbaraja/4;i++)
			for(int j=1;j<=4;j++){
				// The n-th card placed (n=(i-1)*4+j) draws r uniformly from 1 to pbaraja-n+1, the
				// number of still-empty slots, and lands in the r-th empty slot. The first card
				// draws r in 1..40 for a 40-card deck.
				int r=(int)(Math.random()*(pbaraja+1-(i-1)*4-j)+1);
				int n=0;
				for(int k=0;k<pbaraja;k++)
					if(carta[k].valor==0&&++n==r){
						carta[k].valor=i;
						// In a 36-card deck values 2..9 become 3..10, so value 2 is the one left
						// out.
						if(pbaraja==36&&i>=2)
							carta[k].valor++;
						carta[k].palo=j;
					}
			}
		ncmes=0;
		// The last card sets the trump palo; after a full deal it is the last card of the player
		// before ordpri, which muestratriunfo shows.
		palotriunfo=carta[pbaraja-1].palo;
		// Players receive consecutive blocks of ncarjug cards, starting with ordpri and wrapping
		// past njugs-1.
		for(int i=0;i<njugs;i++){
			int jug=ordpri+i;
			if(jug>=njugs)
				jug-=njugs;
			ncj[jug]=ncarjug;
			for(int k=0;k<ncj[jug];k++)
				cartasjug[jug][k]=carta[ncarjug*i+k];
		}
		// With ncmes at 0 this is ncarjug×njugs; dcarmon draws the remainder as the pile.
		ncartas=ncmes+ncarjug*njugs;
		if(ordenar&&!online)
			ordcars();
	}
	
	public int getStatusBarHeight() { 
	      // Read from the "StatusBar" Intent extra, 0 when absent.
	      return getIntent().getExtras().getInt("StatusBar",0);
	}
	/**
	 * Usable screen height in px, worked out to match the window's orientation.
	 */
	@SuppressLint("NewApi")
	public int Height(){
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		DisplayMetrics realMetrics=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
		// On API 17 and later ncerrado is true when the real display is not taller than wide or
		// reports 0; earlier it takes oland.
		boolean ncerrado=oland;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
			ncerrado=(realMetrics.heightPixels<=realMetrics.widthPixels||realMetrics.heightPixels==0);

		int posx=0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&ncerrado)
		{

			Point size=new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);
			posx=size.y;
			// When the app window and the real display disagree on orientation, the other
			// coordinate of getSize is the height.
			if((metrics.widthPixels>metrics.heightPixels&&realMetrics.widthPixels<realMetrics.heightPixels)||
			   (metrics.widthPixels<metrics.heightPixels&&realMetrics.widthPixels>realMetrics.heightPixels))
				posx=size.x;
		}
		// Fallback to the Height/Width extras: the larger one for a portrait window, the smaller
		// otherwise, reduced by widthPixels-alto when the pick was not the height extra.
		if(0==posx){
			Bundle kb=getIntent().getExtras();
			int alto=kb.getInt("Height",metrics.heightPixels);
			int ancho=kb.getInt("Width",metrics.widthPixels);
			posx=(metrics.heightPixels>metrics.widthPixels)?Math.max(alto,ancho):Math.min(alto,ancho);
			if((posx!=alto)&&metrics.widthPixels-alto>0)
				posx-=metrics.widthPixels-alto;
		}
		return posx;
	}
	/**
	 * Usable screen width in px, with the same orientation swap and extras fallback as Height.
	 */
	@SuppressLint("NewApi")
	public int Width(){
		 DisplayMetrics metrics=new DisplayMetrics();
		    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);		

			DisplayMetrics realMetrics=new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

		  int posx=0;
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		   Point size=new Point();
		   this.getWindowManager().getDefaultDisplay().getSize(size);
		   posx=size.x;
			if((metrics.widthPixels>metrics.heightPixels&&realMetrics.widthPixels<realMetrics.heightPixels)||
			   (metrics.widthPixels<metrics.heightPixels&&realMetrics.widthPixels>realMetrics.heightPixels))
				posx=size.y;
		  }				
		 if(0==posx){
			 Bundle kb=getIntent().getExtras();
			int alto=kb.getInt("Height",metrics.heightPixels);
			int ancho=kb.getInt("Width",metrics.widthPixels);
			posx=(metrics.widthPixels>metrics.heightPixels)?Math.max(alto,ancho):Math.min(alto,ancho);
			if((posx!=ancho)&&metrics.widthPixels-alto>0)
				posx+=metrics.widthPixels-alto;
		}
		  return posx;		
	}

    // Coloca las cartas del jugador i y su etiqueta segun el numero de jugadores y la orientacion
    public void dcarord(int i) {
        // xPrimera keeps the x of the first card for the label. solape is the extra gap between
        // cards in cpad units, escala the share of width the row may use, filas the number of
        // screen bands, and huecos how many side columns' width the row gives up.
        int xPrimera = this.cpad;
        double solape;
        double escala;
        int filas;
        double altoUtil;
        int huecos;
        // Landscape uses two bands. A full hand without overlap gets half a cpad gap, and five or
        // more players scale the row to 98% of width.
        if (oland) {
            if (ncj[i] == ncarjug && !solapar) {
                solape = 0.5;
            } else {
                solape = 1.0;
            }
            if (njugs >= 5) {
                escala = 0.98;
            } else {
                escala = 1.0;
            }
            if (njugs == 3) {
                filas = 2;
                huecos = 1;
                altoUtil = 1.0;
            } else {
                if (njugs >= 4) {
                    filas = 2;
                    huecos = 2;
                } else {
                    filas = 2;
                    huecos = 0;
                }
                altoUtil = 1.0;
            }
        } else {
            // Portrait uses one band per opponent row: njugs-2 for five or more players, else 3,
            // inside the top 93.7% of the height.
            if (njugs >= 5) {
                filas = njugs - 2;
            } else {
                filas = 3;
            }
            if (njugs != 3) {
                escala = 0.96;
            } else {
                escala = 1.0;
            }
            huecos = 0;
            altoUtil = 0.937;
            solape = 0.5;
        }
        double y;
        // Portrait row per player: with 6 players, 0 and 3 take row 1 (the top), 2 and 4 row 2,
        // and 1 and 5 row 3. With 4 players, or 3 counter-clockwise, player 2 is on top and the
        // rest in row 2.
        if (!oland) {
            int fila;
            if (njugs == 6) {
                fila = (i != 1 && i != 5) ? ((i != 2 && i != 4) ? 1 : 2) : 3;
            } else if (njugs == 5) {
                fila = (i != 1 && i != 4) ? 1 : 2;
            } else if (njugs == 4 || (njugs == 3 && !sentidoreloj)) {
                fila = i == 2 ? 1 : 2;
            } else {
                fila = i;
            }
            // Card top is centred in its band. For example, 1600 px usable, 3 rows, altoc 100 and
            // cpad 5 give bands of 374.8 px, and row 2 starts at 374.8 + (374.8-110)/2 = 507.2.
            y = (Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) * (fila - 1)
                    + ((Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) - (altoc + cpad * 2)) / 2.0;
        } else {
            y = ((Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) - (altoc + cpad * 2)) / 2.0;
        }
        // yUltima is the top of the last band, the human's row. With five or more players the side
        // columns start a third of the way from the top row down to below that row.
        double yUltima = (Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) * filas
                + ((Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) - (altoc + cpad * 2)) / 2.0;
        double yPrimera;
        if (njugs >= 5) {
            yPrimera = (altoc + yUltima + cpad * 2 + TSize - y) / 3.0 + y;
        } else {
            yPrimera = y;
        }
        int margen;
        // margen is the side-column inset: a share of the spare width when a full hand fits in one
        // row, else 2·cpad.
        if ((int) (Width() - cpad * 2 - (ncarjug + huecos - 1) * cpad - (ncarjug + huecos) * (anchoc + cpad * 2.0)) > 0) {
            if (njugs == 3) {
                margen = (int) ((Width() - ((ncarjug + 1) * (anchoc + cpad * 2) + cpad * (ncarjug - 1))) / 3.0);
            } else {
                margen = (int) (((Width() - ((cpad * 2 + anchoc) * ncarjug + (ncarjug - 1) * cpad)) / 2.0
                        - anchoc - cpad * 2) / 2.0);
            }
        } else {
            margen = cpad * 2;
        }
        // The column, card plus padding, may not be wider than max(anchoc+3·cpad, 10% of width).
        if (margen + anchoc + cpad * 2 > Math.max(anchoc + cpad * 3, Width() * 0.1)) {
            margen = (int) (Math.max(anchoc + cpad * 3, Width() * 0.1) - anchoc - cpad * 2);
        }
        double anchoLateral = 0.0;
        double desplazamiento;
        // anchoLateral is the width kept clear of the row for side columns or a shifted
        // three-player layout; desplazamiento is the matching shift, used only with three players
        // in landscape.
        if (njugs == 3 && oland) {
            anchoLateral = margen * 2 + anchoc + cpad * 2;
            desplazamiento = anchoLateral;
        } else if (oland && solapar) {
            desplazamiento = 0.0;
            anchoLateral = (anchoc + cpad * 2 * (solape + 1.0)) * huecos;
        } else {
            desplazamiento = 0.0;
        }
        if (njugs == 4 && !oland) {
            anchoLateral = Width() / 2.0;
        }
        if (njugs == 5 && !oland) {
            anchoLateral = Width() / 2.0;
        } else if (njugs == 5 && (i == 2 || i == 3)) {
            anchoLateral = Width() / 2.0;
        }
        if (njugs == 6 && !oland) {
            anchoLateral = Width() / 2.0;
        } else if (njugs == 6 && (i == 2 || i == 3 || i == 4)) {
            anchoLateral = Width() * 2.0 / 3.0;
        }
        // With five or more players in landscape, an extra 2·margen is kept out of the spread-out
        // row.
        int margenExtra = njugs >= 5 && oland ? margen * 2 : 0;
        double anchoLateralEsc = anchoLateral * escala;
        // espacio libre entre cartas cuando se ponen sin solaparse
        int hueco = (int) ((Width() * escala - anchoLateralEsc - cpad * 2 - cpad * solape * (ncj[i] - 1)
                - ncj[i] * (anchoc + cpad * 2.0)) / (ncj[i] + 1));
        // los jugadores laterales en horizontal llevan las cartas en columna
        boolean enColumna = i != 0 && i != 2 && !(i == 3 && (njugs == 5 || njugs == 6))
                && (i != 4 || njugs != 6) && oland;
        for (int carta = 0; carta < ncarjug; carta++) {
            if (carta < ncj[i]) {
                // Opponents' faces are shown only in cmano -2 hands; otherwise they show the back.
                if (cmano[npunts] == -2) {
                    Icartas[i][carta].setImageBitmap(numeros(cartasjug[i][carta]));
                } else {
                    Icartas[i][carta].setImageBitmap(rback);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Icartas[i][carta]
                        .getLayoutParams();
                int x;
                // The column sits at the right edge for the player next to the human on that side,
                // at margen on the left otherwise.
                if (enColumna) {
                    if ((i == 1 && !sentidoreloj) || (i == njugs - 1 && sentidoreloj)) {
                        x = Width() - margen - anchoc - cpad * 2;
                    } else {
                        x = margen;
                    }
                    if (ncj[i] > 1) {
                        double rango = yUltima - yPrimera;
                        // If the column's span gives each card more than its padded height, cards
                        // stack at step altoc+cpad·(solape+2), centred in the span; otherwise they
                        // are spread evenly from yPrimera to yUltima and overlap.
                        if (rango / (ncj[i] - 1) > altoc + cpad * 2) {
                            y = (int) (altoc + cpad * (solape + 2.0)) * carta
                                    + (yPrimera + (rango - ((cpad * 2 + altoc) * (ncj[i] - 1)
                                    + cpad * solape * (ncj[i] - 1))) / 2.0);
                        } else {
                            y = yPrimera + rango / (ncj[i] - 1) * carta;
                        }
                    } else {
                        y = yPrimera + (yUltima - yPrimera) / 2.0;
                    }
                } else {
                    // Centred rows step by anchoc+cpad·(solape+2). In six-player landscape the
                    // width splits into thirds for players 2, 3 and 4; elsewhere into halves for
                    // two players sharing a row, or the whole width.
                    if (hueco > 0) {
                        if (njugs == 6 && oland) {
                            if ((i == 4 && !sentidoreloj) || (i == 2 && sentidoreloj)) {
                                x = (int) ((Width() / 3 * escala - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            } else if (i == 3) {
                                x = (int) (Width() * ((1.0 - escala) / 6.0 + 1.0 / 3.0)
                                        + (Width() / 3 * escala - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            } else {
                                x = (int) (Width() * ((1.0 - escala) / 3.0 + 2.0 / 3.0)
                                        + (Width() / 3 * escala - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            }
                        } else {
                            if (njugs < 5 && (njugs != 4 || oland)) {
                                x = (int) ((Width() - desplazamiento - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            } else if ((i == 3 && njugs == 6) || (i == 2 && njugs == 4)) {
                                x = (int) (Width() * ((1.0 - escala) / 4.0 + 0.25)
                                        + (Width() / 2 * escala - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            } else if ((i != 4 && i != 3 && i != 5 || sentidoreloj)
                                    && (i != 2 && i != 1 || !sentidoreloj)) {
                                x = (int) (Width() * ((1.0 - escala) / 2.0 + 0.5)
                                        + (Width() / 2 * escala - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            } else {
                                x = (int) ((Width() / 2 * escala - ((cpad * 2 + anchoc) * ncj[i]
                                        + cpad * solape * (ncj[i] - 1))) / 2.0
                                        + (int) (anchoc + cpad * (solape + 2.0)) * carta);
                            }
                        }
                    } else {
                        // sin espacio: las cartas se reparten solapadas por todo el ancho
                        if (njugs == 3) {
                            // Spread step: with width 800, anchoc 80, cpad 4 and 12 cards,
                            // (800-88)/11 ≈ 64.7 px, less than the 88 px card, so cards overlap.
                            x = (int) (carta * (Width() - anchoLateral - anchoc - cpad * 2) / (ncj[i] - 1));
                        } else if (njugs == 4 && oland) {
                            x = (int) (anchoLateral / 2.0
                                    + carta * (Width() - anchoLateral - anchoc - cpad * 2) / (ncj[i] - 1));
                        } else {
                            if (njugs != 4 && njugs != 5 && (njugs != 6 || oland)) {
                                if ((i == 4 && !sentidoreloj) || (i == 2 && sentidoreloj)) {
                                    x = (int) (margenExtra / 2 + carta * (Width() * escala - anchoLateralEsc
                                            - anchoc - cpad * 2 - margenExtra) / (ncj[i] - 1));
                                } else if (i == 3) {
                                    x = (int) (Width() * ((1.0 - escala) / 6.0 + 1.0 / 3.0) + margenExtra / 2
                                            + carta * (Width() * escala - anchoLateralEsc
                                            - anchoc - cpad * 2 - margenExtra) / (ncj[i] - 1));
                                } else {
                                    x = (int) (Width() * ((1.0 - escala) / 3.0 + 2.0 / 3.0) + margenExtra / 2
                                            + carta * (Width() * escala - anchoLateralEsc
                                            - anchoc - cpad * 2 - margenExtra) / (ncj[i] - 1));
                                }
                            } else if ((i == 3 && njugs == 6) || (i == 2 && njugs == 4)) {
                                x = (int) (Width() * ((1.0 - escala) / 4.0 + 0.25)
                                        + carta * (Width() / 2 * escala - anchoc - cpad * 2) / (ncj[i] - 1));
                            } else if ((i != 4 && i != 3 && i != 5 || sentidoreloj)
                                    && (i != 2 && i != 1 || !sentidoreloj)) {
                                x = (int) ((2.0 - escala) * anchoLateral + margenExtra / 2
                                        + carta * (Width() * escala - anchoLateralEsc
                                        - anchoc - cpad * 2 - margenExtra) / (ncj[i] - 1));
                            } else {
                                x = (int) (margenExtra / 2 + carta * (Width() * escala - anchoLateralEsc
                                        - anchoc - cpad * 2 - margenExtra) / (ncj[i] - 1));
                            }
                        }
                    }
                    // Three players in clockwise landscape shift the row by the reserved width
                    // onto the other side.
                    if (oland && sentidoreloj && njugs == 3) {
                        x = (int) (x + desplazamiento);
                    }
                }
                layoutParams.setMargins(x, (int) y, 0, 0);
                Icartas[i][carta].setLayoutParams(layoutParams);
                Icartas[i][carta].setPadding(cpad, cpad, cpad, cpad);
                Icartas[i][carta].setVisibility(View.VISIBLE);
                setBackgroundEmpty(Icartas[i][carta]);
                Icartas[i][carta].bringToFront();
                if (carta == 0) {
                    xPrimera = x;
                }
            } else {
                Icartas[i][carta].setVisibility(View.GONE);
            }
        }
        // With no cards left, margen becomes the x where a single card would sit, so the label
        // stays in place.
        if (ncj[i] == 0) {
            // sin cartas: la etiqueta va donde estaria la mano
            if (enColumna) {
                if ((i == 1 && !sentidoreloj) || (i == njugs - 1 && sentidoreloj)) {
                    margen = Width() - margen - anchoc - cpad * 2;
                }
                y = yPrimera + (yUltima - yPrimera) / 2.0;
            } else if (njugs == 6 && oland) {
                if ((i == 4 && !sentidoreloj) || (i == 2 && sentidoreloj)) {
                    margen = (int) ((Width() / 3 * escala - (anchoc + cpad * 2)) / 2.0);
                } else if (i == 3) {
                    margen = (int) (Width() * ((1.0 - escala) / 6.0 + 1.0 / 3.0)
                            + (Width() / 3 * escala - (anchoc + cpad * 2)) / 2.0);
                } else {
                    margen = (int) (Width() * ((1.0 - escala) / 3.0 + 2.0 / 3.0)
                            + (Width() / 3 * escala - (anchoc + cpad * 2)) / 2.0);
                }
            } else {
                if (njugs < 5 && (njugs != 4 || oland)) {
                    margen = (int) ((Width() - desplazamiento - (anchoc + cpad * 2)) / 2.0);
                    if (njugs == 3 && sentidoreloj) {
                        margen = (int) (margen + desplazamiento);
                    }
                } else if ((i == 3 && njugs == 6) || (i == 2 && njugs == 4)) {
                    margen = (int) (Width() * ((1.0 - escala) / 4.0 + 0.25)
                            + (Width() / 2 * escala - (anchoc + cpad * 2)) / 2.0);
                } else if ((i != 4 && i != 3 && i != 5 || sentidoreloj) && (i != 2 && i != 1 || !sentidoreloj)) {
                    margen = (int) (Width() * ((1.0 - escala) / 2.0 + 0.5)
                            + (Width() / 2 * escala - (anchoc + cpad * 2)) / 2.0);
                } else {
                    margen = (int) ((Width() / 2 * escala - (anchoc + cpad * 2)) / 2.0);
                }
            }
        } else {
            margen = xPrimera;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Tjug[i].getLayoutParams();
        // The label goes under the cards with a clear background when TCarta is below 94 (0
        // counts) and it fits above the bottom; otherwise it overlays the card foot with a grey
        // background.
        if (IntTcarta < 94 && !(y + altoc + cpad * 1.5 + TSize > Height() - getStatusBarHeight())) {
            // etiqueta debajo de las cartas
            setTextEmpty(Tjug[i]);
            layoutParams.setMargins(margen + cpad, (int) (y + altoc + cpad * 1.5), 0, 0);
            gtjug[i] = false;
        } else {
            // etiqueta encima de la carta
            if (ncj[i] == 0) {
                setTextEmpty(Tjug[i]);
            } else {
                ((GradientDrawable) Tjug[i].getBackground()).setColor(0xFF999999);
            }
            layoutParams.setMargins(margen + cpad * 2, (int) (y + altoc + cpad - TSize), 0, 0);
            gtjug[i] = true;
        }
        // Label, then the drag image, go to front so neither hides under re-laid cards.
        Tjug[i].bringToFront();
        Imover.bringToFront();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.LayoutP);
        layout.requestLayout();
        layout.invalidate();
    }


    protected void selactjug(int jugador, int antjug) {
        // Restores the previous player's label: grey when it overlays its cards and they still
        // exist, clear otherwise.
        if (antjug != -1) {
            if (ncj[antjug] != 0 && gtjug[antjug])
                ((GradientDrawable) Tjug[antjug].getBackground()).setColor(0xff999999);
            else setTextEmpty(Tjug[antjug]);
        }
        GradientDrawable bcolor = (GradientDrawable) Tjug[jugador].getBackground();
        // The current label turns yellow only when it overlays cards whose faces are showing, for
        // mordpri with cards left. Otherwise it is white for mordpri and black for the rest;
        // nuevo3 gives mordpri black text.
        if ((cmano[npunts] == -2 || jugador == hjug) && gtjug[jugador] && mordpri == jugador && ncj[jugador] != 0)
            bcolor.setColor(Color.YELLOW);
        else {
            if (jugador == mordpri)
                bcolor.setColor(Color.WHITE);
            else {
                bcolor.setColor(Color.BLACK);
            }
        }
    }

    //*********************************************************
    //dibuja los naipes en el mazo para simular el reparto
    public void dcarmon() {
        int i;
        Bitmap imcart;
        // Clears the pile bitmap first, since the number of copies drawn shrinks as cards are
        // dealt.
        monCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (palotriunfo == 0) imcart = rback;
        else imcart = numeros(carta[pbaraja - 1]);
        // Draws round((pbaraja-ncartas)/5)+1 copies, right-aligned at step
        // round(sepm·anchoc/oancho). For 40 cards, 4 players and 20 dealt, copies i=0..4 sit at
        // 7..3 steps, matching the 7-step width set for Imonton. The copies show the trump card's
        // face, or the back when there is no trump.
        for (i = 0; i <= Math.round((pbaraja - ncartas) / 5.0); i++) {
            monCan.drawBitmap(imcart, (int) (Math.round((pbaraja - njugs) / 5.0) * Math.round(sepm * anchoc / oancho) - i * Math.round(sepm * anchoc / oancho)), 0, null);
        }
        Imonton.invalidate();
        if (ncartas >= pbaraja) Imonton.setVisibility(View.GONE);
        else Imonton.setVisibility(View.VISIBLE);
    }

    public void setTextEmpty(TextView item)
    {GradientDrawable fondo=(GradientDrawable) item.getBackground();
        fondo.setColor(Color.TRANSPARENT);
    }

    public void setBackgroundEmpty(ImageView item)
    {GradientDrawable fondo=(GradientDrawable) item.getBackground();
        fondo.setColor(Color.TRANSPARENT);
    }

    public void setBackgroundColor(ImageView item,int color)
    {GradientDrawable fondo=(GradientDrawable) item.getBackground();
        fondo.setColor(color);
    }

    //***********************************************
    //dibuja los naipes del jugador
    public void dcarjug(boolean borrar) {
        // Lays out the human's hand on the bottom band with the same width rules as dcarord,
        // positioning both the card image and its Bcartas slot.
        int jugador, ls, libre, xpos, i, x1, x2;
        double spl;
        double fh;
        int squ;
        int njjs;
        double sep, desp;
        int sep2;
        // A drag in progress is dropped because the slots are about to move; the hidden card and
        // its slot are made visible again.
        if (mov != -1) {
             if (movida) {
                Icartas[hjug][mov].setVisibility(View.VISIBLE);
                Bcartas[mov].setVisibility(View.VISIBLE);
                Imover.setVisibility(View.GONE);

            }
            mov = -1;
        }
        jugador = hjug;

        int vnc = 0;
        double arriba;

        // Landscape: spl is the gap in cpad units, njjs the side columns the row loses (1 for
        // three players, 2 for four or more) and squ the bands. Portrait has no side columns and
        // is raised by 1/240 of the height.
        if (oland) {
            if (ncj[hjug]==ncarjug && !solapar) spl=0.5; else spl=1;
            if (njugs == 3) {
                njjs = 1;
            }
            else if (njugs >= 4) {
                njjs = 2;
            }
            else njjs = 0;
            fh = 1;
            squ = 2;
            arriba = 0;
        } else {
            fh = 0.937;
            squ = 3;//espacio en alto ocupado alos jugadores
            if (njugs >= 5) squ = njugs-2;
            arriba = -(double)(Height() - getStatusBarHeight())/240;
            njjs = 0;
            spl = 0.5;
        }
        // Top of the bottom band. For 1600 px portrait, squ 3, altoc 100 and cpad 5: -6.67 +
        // 1124.4 + 132.4 ≈ 1250.
        double sepcar = arriba + (double) (Height() - getStatusBarHeight())*fh / (squ+ 1) *squ+(((double) (Height() - getStatusBarHeight()) *fh / (squ+1)
                - (altoc+cpad*2))/2) ;
        // ls is the side-column inset, computed and clamped as margen in dcarord.
        sep2 = Width() - 2 * cpad - (ncarjug+njjs-1) * cpad;
        if ((int) (sep2 - (ncarjug+njjs) * (anchoc + cpad*2.0)) > 0) {
            if (njugs==3) ls = (int) ((Width() -( (anchoc + 2*cpad) * (ncarjug +1)+cpad*(ncarjug-1) ))/ 3.0);
            else ls = (int) (((Width() -( (anchoc + 2*cpad) * ncarjug+cpad*(ncarjug-1) )) / 2.0 - anchoc - cpad*2) / 2);
        } else {
            ls = cpad*2;
        }
        if (ls + anchoc + cpad*2 > Math.max(anchoc+cpad*3, 0.1 * Width()))
            ls = (int) (Math.max(anchoc+cpad*3, 0.1 * Width()) - anchoc - cpad*2);
        //ancho entre cartas
        if (njugs==3 && oland) {sep = ls*2 + anchoc + cpad*2; desp = sep;} else {
            if (oland && solapar) sep=(anchoc+cpad*2*(spl+1))*njjs; else sep=0;
            desp = 0;}
        // Free space per gap for the hand; above 0 the hand is centred, otherwise it is spread
        // over the row.
        libre = (int) ((Width() - sep - cpad*2 - cpad*spl*(ncj[jugador]-1) - ncj[jugador]*(anchoc + cpad*2.0)) / (ncj[jugador]+1));
        for (i = 0; i < ncarjug; i++) {
            if (i < ncj[jugador]) {
                // In a cmano -2 hand the human sees only the back of their own card until they
                // have bid.
                if (cmano[npunts] == -2 && apuesta[jugador] == -1)
                    Icartas[jugador][i].setImageBitmap(rback);
                else Icartas[jugador][i].setImageBitmap(numeros(cartasjug[jugador][i]));
                RelativeLayout.LayoutParams parm0 = (RelativeLayout.LayoutParams) Icartas[jugador][i].getLayoutParams();
                if (libre > 0) {
                    // Centring already subtracts desp, so sep is cleared and adds no offset to the
                    // margins below.
                    xpos = (int) ((Width() - desp - ((anchoc+cpad*2)* ncj[jugador] + cpad*spl * (ncj[jugador]-1))) / 2 + i * (int) (anchoc + cpad*(spl+2)));
                    sep = 0;
                }
                else xpos = (int) (i * (Width() - sep - anchoc - cpad*2) / (ncj[jugador] - 1));
                // Card images sit cpad inside their Bcartas slot because they are sized without
                // padding.
                if (njugs == 3 && oland) {
                    if (sentidoreloj)
                        parm0.setMargins((int) (xpos+desp+cpad), (int) (sepcar+cpad), 0, 0); //Cartas
                    else     parm0.setMargins(xpos + cpad, (int) (sepcar+cpad), 0, 0);
                } else parm0.setMargins((int) (xpos+sep/2+cpad), (int) (sepcar+cpad), 0, 0);
                Icartas[jugador][i].setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) Bcartas[i].getLayoutParams();
                if (njugs == 3 && oland) {
                    if (sentidoreloj) parm.setMargins((int) (xpos+desp), (int) sepcar, 0, 0); //Botón cartas(fichas)
                    else  parm.setMargins(xpos, (int) sepcar, 0, 0);
                } else parm.setMargins((int) (xpos+sep/2), (int) sepcar, 0, 0);
                Bcartas[i].setPadding(cpad,cpad,cpad,cpad);
                Icartas[jugador][i].setVisibility(View.VISIBLE);
                Bcartas[i].setVisibility(View.VISIBLE);
                // x1/vnc carry the first card's x forward through the loop; the label anchors
                // there.
                if (i == 0) {
                   if (njugs==3) { if (sentidoreloj) x1= (int) (xpos+desp); else x1=xpos;} else x1 = (int) (xpos+sep/2);
                } else x1 = vnc;
            } else {

                Icartas[jugador][i].setVisibility(View.GONE);
                Bcartas[i].setVisibility(View.GONE);
                x1 = vnc;
            }
            vnc = x1;
        }

        // With no cards the label goes where a single centred card would be.
        if (ncj[hjug]==0) {
            x2 = (int) ((Width()-desp-(anchoc+cpad*2))/2);
            if (njugs == 3 && sentidoreloj) x2=(int) (x2+desp);
        } else x2=vnc;
        RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) Tjug[jugador].getLayoutParams();
        // Same placement rule as in dcarord; borrar also resets the label background.
        if (!(IntTcarta<94) || (sepcar + altoc + cpad*1.5 + TSize > Height() - getStatusBarHeight())) {

            if (borrar) {

                if (ncj[hjug]==0) setTextEmpty(Tjug[hjug]); else
                    ((GradientDrawable)Tjug[hjug].getBackground()).setColor(0xff999999);}
            parm.setMargins(x2+cpad*2, (int) (sepcar + altoc + cpad - TSize), 0, 0);
            gtjug[jugador] = true;
        } else {
            if (borrar) setTextEmpty(Tjug[hjug]);
            parm.setMargins(x2+cpad, (int) (sepcar + altoc + cpad*1.5), 0, 0);
            gtjug[jugador] = false;
        }

        Tjug[hjug].bringToFront();
        Imover.bringToFront();
        RelativeLayout rrs = findViewById(R.id.LayoutP);
        rrs.requestLayout();
        rrs.invalidate();
    }

    //****************************************************************
    //dibuja los naipes jugados en la apuesta
    public void dcarmes(tcarta[] carmes, int mano, boolean borrar, int jmar) {

        // Draws the cards on the table, and optionally the players' names under them, on the band
        // just above the human's row.
        int sl, sep, xpos, nj, j, x, x1;
        double spl=0.5;
        double njugs1;

        int squ=3;

        // spl is the gap between table cards in cpad units: 1.5 for HD and 0.5 otherwise when four
        // or more players overlap in landscape, else 2. sep keeps the side columns free.
        if (oland) {
            njugs1 = 1;
            squ=2;
            if (njugs >= 4 && solapar) {
                if (cartashd) spl=1.5;
            } else spl = 2;
            sep=(int) Math.max(anchoc+cpad*3, 0.1 * Width())+ cpad;


        } else {
            njugs1 = 0.937;
            //espacio en alto ocupado alos jugadores
            if (njugs>=5) {squ = njugs-2; }
           sep = 0;
        }
        sl = 0;
        // While the pile is shown (not all cards dealt), except in portrait with 4 or 6 players,
        // the table starts to its right.
        if (ncartas != pbaraja) {if (oland || (njugs != 6 && njugs != 4)) sl=posmontonx+Imonton.getLayoutParams().width-sep;
        }

        // Band squ-1 of squ+1: for portrait 3 rows, band 2 of 4.
        double yaltura=  (double) (Height()- getStatusBarHeight()) * njugs1/ (squ+1) *(squ-1)+(((double) (Height()- getStatusBarHeight()) * njugs1/ (squ+1)- (altoc+cpad*2))/2) ;
        // Remaining width after the cards at the fixed step; above 0 they are centred, otherwise
        // spread across the area.
        double libre = Width()-sl-sep*2-((anchoc+cpad*2)*mano + Math.round(cpad*spl*(mano-1)));
        for (nj = 0; nj < njugs; nj++) {
            if (nj < mano) {
                Icartasm[nj].setImageBitmap(numeros(carmes[nj]));
                RelativeLayout.LayoutParams parm0 = (RelativeLayout.LayoutParams) Icartasm[nj].getLayoutParams();
                if (libre >0) {
                    xpos = (int) (sl+sep + libre / 2 + nj * Math.round(anchoc + cpad * (spl+2)));
                } else {
                    xpos = Math.round(sl + sep + (Width() -sl -sep*2 - anchoc - cpad*2) * nj / (mano - 1));
                }

                parm0.setMargins(xpos, (int) yaltura, 0, 0);
                Icartasm[nj].setLayoutParams(parm0);
                Icartasm[nj].setPadding(cpad,cpad,cpad,cpad);
                Icartasm[nj].setVisibility(View.VISIBLE);
                // Names show when vnombres is set or when replaying (borrar). Replay names count
                // from uordpri, who led that trick; live cards count from ordpri.
                if (vnombres || borrar) {
                    RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) Tjmes[nj].getLayoutParams();
                    if (!(IntTcarta<94) || (altoc+yaltura +cpad*1.5+ TSize > Height() - getStatusBarHeight())) {
                        ((GradientDrawable)Tjmes[nj].getBackground()).setColor(0xff999999);
                        parm.setMargins(xpos+cpad*2, (int) ((altoc + yaltura+cpad- TSize)), 0, 0);
                    } else {
                        setTextEmpty(Tjmes[nj]);
                        parm.setMargins(xpos + cpad, (int) (altoc + yaltura + cpad), 0, 0);
                    }
                    if (borrar) j = nj + uordpri; else j = nj + ordpri;
                    if (j >= njugs) j -= njugs;
                    Tjmes[nj].setText(nombre(j));
                    if (cmarcador==1)
                    {x= Color.rgb(0, 0 , 0);
                        x1=Color.rgb(255, 255 , 255);}
                    else
                    {x=Color.rgb(255, 255 , 255);
                        x1= Color.rgb(0, 0 , 0);}
                    // During replay the trick winner jmar's name takes the inverse of the score
                    // colour.
                    if( (j == jmar) && borrar )
                        Tjmes[nj].setTextColor(x1);
                    else
                        Tjmes[nj].setTextColor(x);
                    Tjmes[nj].setVisibility(View.VISIBLE);
                    Tjmes[nj].bringToFront();
                }
            } else {
                Icartasm[nj].setVisibility(View.GONE);
                if (vnombres) Tjmes[nj].setVisibility(View.GONE);
            }
        }
        if (vnombres || borrar) {
            RelativeLayout rrs = findViewById(R.id.LayoutP);
            rrs.requestLayout();
            rrs.invalidate();
        }
    }


	protected String nombre(int jug){
		String nombregeneral;
		// An empty custom name gets a default: the human one string, the others a prefix plus
		// their index lowered by one past hjug. With hjug 0, player 1 shows number 0 and player 3
		// shows number 2.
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
    		// A label shows only the name before bidding. After bidding it shows "(bid)", or
    		// "tricks (bid)" when vis is set and the human has bid.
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
    	// Cards per player by hand code: -2 deals 1, a positive code deals that many, and any
    	// other code deals the whole deck evenly.
    	if (cmano[npunts] == -2)
    		ncarjug = 1;
    	else if (cmano[npunts] > 0)
    		ncarjug = cmano[npunts];            // Número de cartas jugador
        else
    		ncarjug = pbaraja / njugs;
        if (nplba)
        	barajar();
        // Special hands: -3 forces no trump and -5 makes palo 1 trump. -6 starts with no trump
        // until the auction winner picks one in onClick.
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
    		// np counts from npunts; np2 becomes the index of the -1 terminator, which equals the
    		// number of hands.
    		int np = npunts;
    		int np2 = 0;
    		boolean parc = ncj[hjug] == 0;
    		// Cuenta las manos de la partida hasta el marcador -1
    		while (cmano[++np2] != -1);
    		// Builds "a / b / c" from each player's last total, or zeros before the first hand.
    		String tp = (npunts == 0) ? "0" : Integer.toString(puntos[0][npunts-1]);
        	for (int i=1; i<njugs; i++){
        		tp = (npunts == 0) ? tp + " / 0" : tp + " / " + puntos[i][npunts-1];
				if (ncj[i] > 0)
					parc = false;
        	}
			// Right after finalmano every hand is empty and npunts has already advanced, so unless
			// a trick step or animation is pending (or a replay is running) the finished hand's
			// number is shown. For example, after hand 3 it shows "3 / 28" rather than "4 / 28".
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
		// tp is the sum of the pending counters ppart, pgan, pperd and 10×ppond. Scores go to the
		// leaderboards client only while tp is 0; otherwise the matching p-counter grows instead.
		long tp = ppart + pgan + pperd + (long) (ppond * 10);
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
		// In landscape the score text is moved left by the width the title exceeds it, so both
		// align.
		if (oland) {
			RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) findViewById(R.id.textViewPartida).getLayoutParams();
			double esc = 0.0021 * (Height() - getStatusBarHeight());
			int cort = Math.max(0, findViewById(R.id.textPartida).getWidth() - findViewById(R.id.textViewPartida).getWidth());
			lps.setMargins(0, 0, (int) (esc * 15 + cort), (int) (esc * 8));
		}
    	// Leader is the highest last total. empate is set by a later equal total and cleared by a
    	// higher one: totals 50, 70, 70 give ganador 1 with empate; 70, 50, 60 give ganador 0
    	// without.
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
				// A shared first place adds njugs/4 to pond, a win adds njugs/2. With 4 players
				// that is 1 and 2, submitted as pond×10.
				pond += ((double) njugs / 4);
				sppond += ((double) njugs / 4);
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
				pond += ((double) njugs / 2);
				sppond += ((double) njugs / 2);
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
					ppond += ((double) njugs / 2);
				}
				// The per-player-count achievements need at least 15 completed hands.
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
			// A better best score is submitted only when pmjpar still equals defrecn; otherwise
			// pmjpar takes the value.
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
		// A demo game exits without a dialog. mp false (a restore via cargadialogs) shows the
		// result without counting it again.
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
			// The replay button is offered only when a trick has been completed.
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
    	// The player before mordpri received the last block of the deal, whose last card set the
    	// trump. That card shows face up with a green background for vel×3 ms, then reverts.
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
    	// Deals, then, when nat is set, resets bids to -1 and redraws everything; the trump card
    	// shows only after a full deal in hands that have a trump.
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
    	// The hand starter rotates, and the new hand's first trick is led by the same player.
    	mordpri++;
		if (mordpri == njugs)
    		mordpri=0;
		ordpri = mordpri;
    	nuevo3(true);
		pausado = true;
		if (ordpri != hjug)
		{
			// Players from ordpri to njugs-1 bid before the human; the rest, after hjug up to
			// ordpri-1, bid in onClick.
			for (int i=ordpri; i<njugs; i++)
			{
				apuesta(i);
			}
		}
		bapostar();
		if (demostracion)
			JugDemoApostar(vel);
    }


    private void finanimacion (boolean bool)
    {
        // bool is finbaza's verant. A live trick hides the table and hands control to continua. A
        // replay redraws the current table and brings back the bid buttons or the hand-end dialog
        // that were showing.
        pfinanimacion = false;
        if (!bool)
        {
            for(int l=0; l<njugs; l++)
            {
                Icartasm[l].setVisibility(View.GONE);
            }
            puntos(mospun);
            continua();
        }
        else
        {
            dcarmes(cartasm, ncmes, false, -1);
            if(apuesta[hjug] == -1 || (cmano[npunts] == -6 && palotriunfo == 0)) {bapostar();}
            if(pausado2 == 1) {cargadialogs();}
            pausado2 = 0;
        }
    }

    //Calcula los puntos de cada jugador al acabar la mano y muestra el resumen
    protected void finalmano()
    {
        pausado = true;
        // At maxpunts the history shifts left one column so the last slot can hold the new totals.
        if (npunts < maxpunts) {npunts++;}
        else
        {
            for(int i = 0; i < (npunts - 1); i++)
            {
                for (int j = 0; j < njugs; j++)
                {
                    puntos[j][i] = puntos[j][i + 1];
                }
            }
        }
        for (int l=0; l<njugs; l++)
        {

            // Each new total starts from the previous one, or from 0 for the first hand.
            if (npunts > 1) {puntos[l][npunts - 1] = puntos[l][npunts - 2];}
            else {puntos[l][npunts - 1] = 0;}

            int dif;
            if(apuesta[l] == bazas[l])
            {
                if(l == hjug && ncarjug >= 3 && isSignedIn())
                {
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_acertar_prediccin));
                }
                // A met bid scores 10+5×tricks, scored twice when palo 1 is trump with dobleoros
                // or palo 2 with doblecopas, or three times for palo 1 with only tripleoros. A bid
                // of 2 met scores 20, or 40 with the double.
                puntos[l][npunts - 1] += (10 + bazas[l] * 5);
                if((palotriunfo == 1 && dobleoros) || (palotriunfo == 2 && doblecopas)) {puntos[l][npunts - 1] += (10 + bazas[l] * 5);}
                else if(palotriunfo == 1 && tripleoros) {puntos[l][npunts - 1] += (20 + bazas[l] * 10);}

                // Taking every trick in a hand of at least ncpocha cards adds one more
                // 10+5×tricks.
                if(bazas[l] == ncarjug && ncarjug >= ncpocha)
                {
                    puntos[l][npunts - 1] += (10 + bazas[l] * 5);
                    Toast.makeText(getApplicationContext(), getString(R.string.pocha), Toast.LENGTH_SHORT).show();

                    if(l == hjug)
                    {
                        if(isSignedIn())
                        {
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_hacer_pocha));
                        }
                        pjug += 1;
                        sppjug += 1;
                        if (isSignedIn() && leido == 0 && initcpu >= minrec && ppjug == 0)
                        {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_pochas_jugador), pjug);
                        }
                        else {ppjug += 1;}
                    }
                    else
                    {
                        pord += 1;
                        sppord += 1;
                        if (isSignedIn() && leido == 0 && initcpu >= minrec && ppord == 0)
                        {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_pochas_oponente), pord);
                        }
                        else {ppord += 1;}
                    }

                    if(demostracion == false) {guardrecords(true);}
                }
            }
            else
            {
                // A missed bid loses 5 per trick of difference, with the same multipliers: bid 3
                // with 1 taken is -10.
                dif = Math.abs(apuesta[l] - bazas[l]);
                puntos[l][npunts - 1] -= (dif * 5);
                if((palotriunfo == 1 && dobleoros) || (palotriunfo == 2 && doblecopas)) {puntos[l][npunts - 1] -= (dif * 5);}
                else if(palotriunfo == 1 && tripleoros) {puntos[l][npunts - 1] -= (dif * 10);}
            }
        }
        partida(mospar);
        finmano = true;

        String mensaje = "";
        for(int l=0; l<njugs; l++)
        {
            String nomb;
            nomb = "";
            // Player 0 with no custom name gets two extra spaces after the name.
            if(l==0)
            {
                if(nombres[l].equals("")) {nomb = "  ";}
            }
            mensaje = mensaje + nombre(l) + nomb + ": " + bazas[l] + " (" + apuesta[l] + ") / " + puntos[l][npunts - 1];
            if(l < (njugs - 1)) {mensaje = mensaje + "\n";}
        }

        // cmano -1 after the just-finished hand means the game is over; otherwise a dialog leads
        // on to siguientemano, and online or demo games go on directly.
        if(cmano[npunts] == -1)
        {
            if (online == false && demostracion == false) {Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();}
            ganpar(true);
            if (online == false && demostracion == false) {mostrarmarc();}
        }
        else
        {
            if(online == false && demostracion == false)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(mensaje)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                siguientemano();
                            }
                        })
                        .setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                RelativeLayout Layout = (RelativeLayout) findViewById(R.id.LayoutP);
                                vermarcador(Layout);
                            }
                        });
                if(ujgan != -1)
                {
                    builder.setNegativeButton(getString(R.string.vultbazad), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            vultbaza(true);
                        }
                    });
                }
                alertDialog = builder.create();
                if(isFinishing() == false) {alertDialog.show();}
                mostrarmarc();
            }
            else
            {
                siguientemano();
            }
        }
    }

    public void fin(int jug)
    {
        // caro still -1 means no card was pre-chosen, so pensar picks it now.
        if(caro == -1) {pensar(jug, nivel[jug]);}
        psonido(R.raw.echar);
        ncj[jug]--;
        cartasm[ncmes] = cartasjug[jug][caro];
        ncmes++;
        // Closes the gap in the hand; the last slot keeps a stale reference that ncj excludes.
        for (int l = caro; l < ncj[jug] ; l++)
        {
            cartasjug[jug][l] = cartasjug[jug][l+1];
        }
        caro = -1;
        dcarord(jug);
        dcarmes(cartasm, ncmes, false, -1);

        pausa();
        pfinbaza = true;
        int tiempo=0;
        // A full table waits vel/2 ms before the trick animation, or vel/1.5 without animation;
        // otherwise the next player goes at once.
        if (ncmes == njugs)
        {
            if(animacion) {tiempo = vel/2;} else {tiempo = (int) (vel/1.5);}
        }
        HandlerOrd.postDelayed(new Runnable()
        {
            public void run()
            {
                // The step runs only if the game is still paused; pfinbaza records it as pending
                // for graba and carga.
                if(pausado == true)
                {
                    if(ncmes == njugs) {finbaza(cartasm, false);}
                    else
                    {
                        pfinbaza = false;
                        continua();
                    }
                }
            }
        }, tiempo);
    }

    //Elige en caro la carta que juega el ordenador jug; con nivel 2 juega la que más acerca sus bazas a la apuesta
    public void pensar(int jug, int niv)
    {
        double minvalor = 1000.0;
        int cercana;
        // Following a trick: each valid card is classed as winning or losing against the current
        // best table card, and a trick estimate is built for it.
        if (ncmes != 0)
        {
            // tieneas marks holding valor 1 of the trump palo; with it, one missing trick is left
            // to that card rather than spending a winner now.
            int tieneas = 0;
            for (int c = 0; c < ncj[jug]; c++)
            {
                if (cartasjug[jug][c].valor == 1 && cartasjug[jug][c].palo == palotriunfo) {tieneas = 1;}
            }
            double minjugable = 1000.0;
            double minperdedora = 1000.0;
            double mindif = 100.0;
            int cmin = -1;
            int cperdmin = -1;
            int cperdmax = -1;
            int cganasintriunfo = -1;
            int cganamax = -1;
            cercana = -1;
            double maxperdedora = 0.0;
            double maxganadora = 0.0;
            double maxganasintriunfo = 0.0;
            for (int c = 0; c < ncj[jug]; c++)
            {
                if (cartavalida(cartasjug[jug], ncj[jug], c) == 0)
                {
                    //Carta de la mesa que va ganando la baza
                    int gana = 0;
                    double sumvp = 0.0;
                    double sumv = 0.0;
                    // gana is the table card winning so far: a higher rank of the same palo, or a
                    // trump over a non-trump. sumvp adds table costs; sumv only tells whether the
                    // table holds valor 1, 3, 8, 9 or 10.
                    for (int m = 0; m < ncmes; m++)
                    {
                        sumvp += vpcartas[cartasm[m].valor];
                        sumv += vcartas[cartasm[m].valor];
                        if ((ocartas[cartasm[m].valor] > ocartas[cartasm[gana].valor] && cartasm[m].palo == cartasm[gana].palo)
                                || (cartasm[m].palo == palotriunfo && cartasm[m].palo != cartasm[gana].palo))
                        {
                            gana = m;
                        }
                    }
                    // cmin, the cheapest valid card counting table cost and trump surcharge, is
                    // the fallback choice.
                    double valor = vpcartas[cartasjug[jug][c].valor] + sumvp;
                    if (cartasjug[jug][c].palo == palotriunfo) {valor += vtriunfo;}
                    if (valor < minjugable || cmin == -1)
                    {
                        cmin = c;
                        minjugable = valor;
                    }
                    //Bazas que espera hacer si juega esta carta
                    double estim = bazas[jug];
                    // Same beating rule as for the table.
                    if ((ocartas[cartasjug[jug][c].valor] > ocartas[cartasm[gana].valor] && cartasjug[jug][c].palo == cartasm[gana].palo)
                            || (cartasjug[jug][c].palo == palotriunfo && cartasjug[jug][c].palo != cartasm[gana].palo))
                    {
                        double vgana;
                        // A winning trump scores 10 minus its own cost plus the table, so cheap
                        // trumps rank higher: a 4 of trump gives 9, a 3 gives 1.
                        if (cartasjug[jug][c].palo == palotriunfo) {vgana = vpcartas[1] - vpcartas[cartasjug[jug][c].valor] + sumvp;}
                        else {vgana = vpcartas[cartasjug[jug][c].valor] + sumvp;}
                        if (cganamax == -1 || vgana > maxganadora)
                        {
                            cganamax = c;
                            maxganadora = vgana;
                        }
                        // cganasintriunfo takes non-trump winners, and trump winners only when the
                        // table holds valor 1, 3, 8, 9 or 10.
                        if ((cartasjug[jug][c].palo != palotriunfo || sumv != 0.0) && (cganasintriunfo == -1 || vgana > maxganasintriunfo))
                        {
                            cganasintriunfo = c;
                            maxganasintriunfo = vgana;
                        }
                        // With two or fewer players left to act, counting this one, the winning
                        // card counts as one certain trick. Otherwise it counts when its table
                        // entry for the remaining players (at least 3) exceeds 0.5.
                        int nresto = njugs - ncmes;
                        if (nresto < 3) {nresto = 3;}
                        if (njugs - ncmes <= 2) {estim += 1.0;}
                        else if (cartasjug[jug][c].palo == palotriunfo)
                        {
                            if (ptriunfo[nresto][vplus(jug, c)] > 0.5) {estim += 1.0;}
                        }
                        else if (pvalor[nresto][vplus(jug, c)] > 0.5) {estim += 1.0;}
                    }
                    else
                    {
                        if (valor < minperdedora || cperdmin == -1)
                        {
                            cperdmin = c;
                            minperdedora = valor;
                        }
                        if (cperdmax == -1 || valor > maxperdedora)
                        {
                            cperdmax = c;
                            maxperdedora = valor;
                        }
                    }
                    // The other cards add their probabilities for the full table.
                    for (int k = 0; k < ncj[jug]; k++)
                    {
                        if (c != k)
                        {
                            if (cartasjug[jug][k].palo == palotriunfo) {estim += ptriunfo[njugs][vplus(jug, k)];}
                            else {estim += pvalor[njugs][vplus(jug, k)];}
                        }
                    }
                    if (Math.abs(apuesta[jug] - estim) < mindif || cercana == -1)
                    {
                        mindif = Math.abs(apuesta[jug] - estim);
                        cercana = c;
                    }
                }
            }
            // Starts from the cheapest card. If more tricks are needed, a winner is played: the
            // non-trump one unless exactly one trick is missing. Otherwise the most costly loser
            // is dumped.
            caro = cmin;
            if (bazas[jug] < apuesta[jug] && (tieneas == 0 || bazas[jug] < apuesta[jug] - 1))
            {
                if (cganasintriunfo != -1 && bazas[jug] != apuesta[jug] - 1) {caro = cganasintriunfo;}
                else if (cganamax != -1) {caro = cganamax;}
            }
            else if (cperdmax != -1) {caro = cperdmax;}
            else if (cperdmin != -1) {caro = cperdmin;}
        }
        else
        {
            // Leading: the cheapest card wins by default. Each card's estimate counts itself as a
            // trick when its entry exceeds 0.5.
            double mindif = 100.0;
            cercana = -1;
            for (int c = 0; c < ncj[jug]; c++)
            {
                double valor = vpcartas[cartasjug[jug][c].valor];
                if (cartasjug[jug][c].palo == palotriunfo) {valor += vtriunfo;}
                if (valor < minvalor)
                {
                    caro = c;
                    minvalor = valor;
                }
                double estim = bazas[jug];
                if (cartasjug[jug][c].palo == palotriunfo)
                {
                    if (ptriunfo[njugs][vplus(jug, c)] > 0.5) {estim += 1.0;}
                }
                else if (pvalor[njugs][vplus(jug, c)] > 0.5) {estim += 1.0;}
                for (int k = 0; k < ncj[jug]; k++)
                {
                    if (c != k)
                    {
                        if (cartasjug[jug][k].palo == palotriunfo) {estim += ptriunfo[njugs][vplus(jug, k)];}
                        else {estim += pvalor[njugs][vplus(jug, k)];}
                    }
                }
                if (Math.abs(apuesta[jug] - estim) < mindif || cercana == -1)
                {
                    mindif = Math.abs(apuesta[jug] - estim);
                    cercana = c;
                }
            }
        }
        // Level 2 ignores the cost rules and plays the card whose estimate lies closest to the
        // bid.
        if (niv == 2) {caro = cercana;}
        // If nothing was chosen, the last valid card is played, else slot 0.
        if (caro == -1)
        {
            for (int c = 0; c < ncj[jug]; c++)
            {
                if (cartavalida(cartasjug[jug], ncj[jug], c) == 0) {caro = c;}
            }
            if (caro == -1) {caro = 0;}
        }
    }

    //Turno del ordenador: jug es el ordenador que tiene que jugar y time el retardo antes de echar la carta
    public void ordenador(final int jug, int time)
    {
        // The scoreboard is hidden, and a player with no cards does nothing.
        findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        if(ncj[jug] == 0) {return;}
        pausa();

        selactjug(jug, ojug);
        ojug = jug;

        pensar (jug, nivel[jug]);

        // The chosen card is shown face up for the time delay before fin plays it.
        Icartas[jug][caro].setImageBitmap(numeros(cartasjug[jug][caro]));
        Icartas[jug][caro].bringToFront();
        Tjug[jug].bringToFront();
        Imover.bringToFront();
        RelativeLayout Layout = (RelativeLayout) findViewById(R.id.LayoutP);
        Layout.requestLayout();
        Layout.invalidate();

        // fin runs only if nothing resumed play during the delay.
        HandlerOrd.postDelayed(new Runnable()
        {
            public void run()
            {
                if(pausado == true) {fin (jug);}
            }
        }, time);
    }


//o		0   1   2   3   4   5   6   7   S   C   R   i
	public void finbaza(tcarta[] cartas,boolean verant)
	{
		// A live trick empties the table count and records its leader; a replay (verant) uses
		// ujgan and changes no state.
		if (!verant) {ncmes=0;uordpri=ordpri;}
		int bazag=0;
		for (int i=0;i<njugs;i++)
		{
			if (!verant) 
			{
				// Values are copied because barajar rewrites the shared carta objects in place,
				// which would otherwise alter the replay.
				ucartasm[i].valor=cartas[i].valor;
				ucartasm[i].palo=cartas[i].palo;
			}
			// Lead 3 of palo 2, then 1 of palo 2, then 2 of trump: index 1 beats 0 on rank (10 >
			// 9), and index 2 beats 1 as trump over non-trump, so bazag is 2.
			if  
			(((ocartas[cartas[i].valor]>ocartas[cartas[bazag].valor])&&(cartas[i].palo==cartas[bazag].palo))||
				((cartas[i].palo==palotriunfo))&&(cartas[i].palo!=cartas[bazag].palo))
					 {bazag=i;}
			if ((vnombres)||(verant)) Tjmes[i].setVisibility(View.GONE);
		}
		int auxilg;
		if (!verant) 
		{
			// Table index to player: ordpri 3 of 4 players with bazag 2 gives player 1, who leads
			// next and gains the trick.
			auxilg=ordpri+bazag;
			if (auxilg>=njugs) {auxilg-=njugs;}
		}
		else
			auxilg=ujgan;
		if (!verant)
		{
			ujgan=auxilg;
			bazas[auxilg]++;
			ordpri=auxilg;
		}
		pfinbaza=false;
		psonido(R.raw.baza);
		if (animacion)
		{
			pfinanimacion=true;
			double propdes,despdes;
			int disper,bb;
			// These values match dcarmes (gap, side columns, band), so each card starts from where
			// it is drawn.
			if (oland) {if ((njugs>=4)&&(solapar)) if (cartashd) propdes=1.5; else propdes=0.5; else propdes=2;bb=(int)Math.max(cpad*3+anchoc,Width()*(0.1))+cpad;despdes=1;disper=2;}
			else {propdes=0.5;despdes=0.937;if (njugs>=5) disper=njugs-2; else disper=3;bb=0;}
			// Start y of the table row, as yaltura in dcarmes.
			double sp=(((double)(Height()-getStatusBarHeight())*despdes)/((double)1+disper))*(disper-1)+(((Height()-getStatusBarHeight())*despdes)/(1+disper)-(altoc+2*cpad))/2;
			int[] posxfin=new int[njugs];
			TranslateAnimation[] animacion=new TranslateAnimation[njugs];
			double posfx,posfy;
			if (oland)
			{
				// Landscape side players take the cards off the left or right edge at
				// three-quarters height. The human takes them off the bottom, and top players off
				// the top at a share of the width.
				if (!((auxilg==0)||(auxilg==2)||((auxilg==3)&&(njugs>=5))||((auxilg==4)&&(njugs==6))))
				{
					posfy=(Height()-getStatusBarHeight()-altoc-2*cpad)*0.75;
					if ((auxilg==1)&&(sentidoreloj)||(auxilg==njugs-1)&&(!sentidoreloj)) 
						  posfx=0-anchoc-2*cpad;
					else 
						{posfx=Width();}
				}
				else
				{
					if ((auxilg==3)&&(njugs==6)) 
						posfx=(Width()-anchoc-2*cpad)*0.5;
					else if (((auxilg==4)&&(sentidoreloj)||(auxilg==2)&&(!sentidoreloj))&&(njugs==6))
						posfx=(anchoc+(Width()-anchoc-2*cpad)*0.85+2*cpad);
					else if (((auxilg==2)&&(sentidoreloj)||(auxilg==4)&&(!sentidoreloj))&&(njugs==6))
						posfx=(-anchoc+(Width()-anchoc-2*cpad)*0.15-2*cpad);
					else if (((auxilg!=0)&&!((auxilg==2)&&(sentidoreloj)&&(njugs==3))&&!((auxilg==3)&&(sentidoreloj)))&&(!((auxilg==2)&&(njugs>=5)&&!sentidoreloj)))
						posfx=(-anchoc+(Width()-anchoc-2*cpad)*0.25-2*cpad);
					else 
						posfx=(anchoc+(Width()-anchoc-2*cpad)*0.75+2*cpad);
					if (auxilg==0) posfy=(Height()-getStatusBarHeight()); else posfy=(0-altoc-2*cpad);
				}
			}
			else
			{
				// Portrait moves the cards toward the winner's column and off the bottom for the
				// human, except with three players, where the human's band is the target. Top-row
				// winners' cards leave off the top, other rows go to their band.
				if (((auxilg==3)&&(njugs==6))||((auxilg==2)&&(njugs==4))) posfx=(anchoc-anchoc+(Width()-anchoc)*0.85);
				else if ((njugs>=4)&&((auxilg==2)||(auxilg==1))&&(!sentidoreloj)||((auxilg==3)||(auxilg==4)||(auxilg==5))&&(sentidoreloj)) posfx=Width();
				else if ((njugs!=3)&&(auxilg!=hjug)) posfx=(0-anchoc-2*cpad); else posfx=Width();
				if (auxilg==hjug) 
				{
					if (njugs==3)
						posfy=(-(Height()-getStatusBarHeight())/240.0+(Height()-getStatusBarHeight())*despdes/(1+disper)*disper+((Height()-getStatusBarHeight())*(despdes)/(1+disper)-(altoc+2*cpad))/2);
					else
						posfy=(Height()-getStatusBarHeight());
				}
				else 
				{
					// fila de la pantalla hacia la que se mueve la baza
					int fil;
					if ((njugs!=4)&&!((njugs==3)&&!sentidoreloj)) fil=auxilg;
					else {if (auxilg==2) fil=1;else fil=2;}
					if ((njugs==5)&&!((auxilg==4)||(auxilg==1))) fil=1;
					if ((njugs==5)&&((auxilg==4)||(auxilg==1))) fil=2;
					if (njugs==6)
					{
						if (((auxilg==5)||(auxilg==1))) fil=3;
						else if (((auxilg==2)||(auxilg==4))) fil=2; else fil=1;
					}
					if ((fil==1)&&(njugs!=3))
					{
						posfy=(0-altoc-2*cpad);
					}
					else
					{
						posfy=((Height()-getStatusBarHeight()))*despdes/(1+disper)*(fil-1)+((Height()-getStatusBarHeight())*(despdes)/(1+disper)-(altoc+2*cpad))/2;
					}
				}
			}
			int b=0;
			// Table start x and card slots recomputed as in dcarmes.
			if ((ncartas!=pbaraja)&&((!((njugs==6)||(njugs==4)))||oland))	b=posmontonx+Imonton.getLayoutParams().width-bb;
			else {b=0;}
			int s1=Width()-b;
			int sptot=2*bb;
			sptot+=(anchoc+2*cpad)*njugs+Math.round(cpad*propdes*(njugs-1));
			if ((s1-sptot)>0)
			{	
				sptot=(int)(s1-sptot);
			}
			else
			{
				sptot=0;
			}
			for (int i=0;i<njugs;i++)
			{
				if (sptot>0)
				{
					posxfin[i]=(int) (b+bb+sptot/2.0+i*Math.round((anchoc+cpad*(2.0+propdes))));
				}
				else
				{
					posxfin[i]=Math.round(b+bb+(Width()-b-2*bb-anchoc-2*cpad)*i/(njugs-1));
				}
				// Moves each card by the difference between its table slot and the target; all
				// last vel/3 ms.
				animacion[i]=new TranslateAnimation(0,(float) (posfx-posxfin[i]),0,(float) (posfy-sp));
				animacion[i].setInterpolator(new LinearInterpolator()); // Establecer tipo de interpolador
				animacion[i].setRepeatCount(0); // Número de repeticiones
				animacion[i].setDuration(vel/3); // tiempo en milisegundos
			}
			// All animations share one duration, so the last one's end is the end of the trick; it
			// hides every table card and calls finanimacion.
			animacion[njugs-1].setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				@Override
				public void onAnimationStart(Animation arg0) {}
				@Override
				public void onAnimationEnd(Animation arg0)
				{
					for (int w=0;w<njugs;w++) 
					{
						Icartasm[w].setAnimation(null);
						Icartasm[w].setVisibility(View.GONE);
					}
					finanimacion(verant);
				}
			});
			for (int i=0;i<njugs;i++) Icartasm[i].bringToFront();
			Imover.bringToFront();
			RelativeLayout LayoutP = (RelativeLayout) findViewById(R.id.LayoutP);
			LayoutP.requestLayout();
			LayoutP.invalidate();
			for (int i=0;i<njugs;i++) Icartasm[i].startAnimation(animacion[i]);
		}
		else
		{
			finanimacion(verant);
		}
	}

	protected void pausa()
	{
		pausado=true;
	}

	protected void continua()
	{
		pausado=false;
		// The next player is the leader when the table is empty, else the one after ojug.
		int sigjug=0;
		if (ncmes==0) {sigjug=ordpri;}
		else 
		{
			sigjug=ojug+1;
			if (sigjug==njugs) {sigjug=0;}
		}
		// allfilded means every player holds ncarjug-1 cards and calls dar, which is empty here;
		// alldeck (all hands empty) ends the hand.
		boolean allfilded=true;
		boolean alldeck=true;
		for (int i=0;i<njugs;i++) 
		{
			if (ncj[i]!=ncarjug-1) {allfilded=false;}
			if (ncj[i]!=0) {alldeck=false;}
		}
		if (allfilded) dar();
		if (alldeck) finalmano();
		else if (!(online)&&(sigjug!=hjug)) 
		{
			ordenador(sigjug,vel);
		}	
		else 
		{
			selactjug(hjug,ojug);
			if (demostracion) JugDemo(2*vel);
		}
	}

	public int cartavalida(tcarta[] cartas,int tm,int cartaact)
	{
		// Returns 0 when the card may be played, else a reason code: 1 must play a higher card of
		// the lead palo, 2 must follow the lead palo, 3 must trump, 4 must play a higher trump, 6
		// otherwise. Leading is unrestricted.
		if (ncmes==0) return 0;
		// trim is the highest trump on the table, -1 if none.
		int trim=-1;
		for(int i=0;i<ncmes;i++)
		{
			if (cartasm[i].palo==palotriunfo) {if (trim==-1||ocartas[cartasm[i].valor]>ocartas[cartasm[trim].valor]) trim=i;}
		}
		boolean triunfa=false;
		boolean trcartam=false;
		// triunfa means the hand holds a trump; trcartam means it holds one above trim.
		for (int i=0;i<tm;i++)
		{
			if (cartas[i].palo==palotriunfo) 
			{
				triunfa=true;
				if (trim!=-1 && ocartas[cartas[i].valor]>ocartas[cartasm[trim].valor]) {trcartam=true;}
			}
		}
		// ptrim is the highest table card of the lead palo.
		int ptrim=0;
		for(int i=0;i<ncmes;i++)
		{
			if (cartasm[i].palo==cartasm[0].palo) {if (ocartas[cartasm[i].valor]>ocartas[cartasm[ptrim].valor]) ptrim=i;}
		}
		// cam means the hand holds the lead palo; mcam means it holds one at least as high as
		// ptrim.
		boolean cam=false;
		boolean mcam=false;
		for (int i=0;i<tm;i++)
		{
			if (cartas[i].palo==cartasm[0].palo) {cam=true;if (ocartas[cartas[i].valor]>=ocartas[cartasm[ptrim].valor]) mcam=true;}
		}
		// Void in the lead palo with no trump, or unable to beat a trump already played: any card
		// goes.
		if (!cam&&((!triunfa)||(trim!=-1)&&!trcartam)) {
			return 0;
			}
		// Void but able to trump: a trump is valid when the table has none or when it beats trim.
		if (!cam) 
		{
			if (cartas[cartaact].palo==palotriunfo) 
			{
				if (trim==-1) return 0;
				else if (!trcartam||ocartas[cartas[cartaact].valor]>ocartas[cartasm[trim].valor]) return 0;
			}
		}
		// Holding the lead palo: a card of that palo is valid when none can beat ptrim, or when a
		// trump was played on a non-trump lead; otherwise it must beat ptrim.
		if (cam) 
		{
			if (((!mcam)||(trim!=-1)&&(cartasm[0].palo!=palotriunfo))&&(cartas[cartaact].palo==cartasm[0].palo)) return 0;
			else if (mcam&&(cartas[cartaact].palo==cartasm[0].palo)&&(ocartas[cartas[cartaact].valor]>=ocartas[cartasm[ptrim].valor])) return 0;
		}
		if (mcam&&((trim==-1)||(cartasm[0].palo==palotriunfo))) 
		{
			return 1;
		}
		else if (cam) {return 2;}
		else if (trcartam) {return 4;}
		else if (triunfa) {return 3;}
		else {return 6;}
	}


    @Override
    @SuppressLint("NewApi")
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch is swallowed.
        if (event.getPointerCount()>1) return true;

        // Touches on the table background: they hide the scoreboard, and a second tap within 300
        // ms sorts and redraws the hand.
        if (event.getAction()==MotionEvent.ACTION_DOWN&&v.getId()==R.id.LayoutP) {
            if (findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) ocultamarc();
           if (event.getEventTime() - antt < 300) {
                ordcars();
                dcarjug(false);
            }
            antt = event.getEventTime();
            return true;
        }


        if (event.getAction()==MotionEvent.ACTION_MOVE&&mov!=-1) {
            if (mov>=0) {
                // The threshold is 0.03 inch of the x density plus one, at least 3 px: 400 dpi
                // gives 13 px.
                double xpc=getResources().getDisplayMetrics().xdpi;
                int move=(int) (0.03*xpc+1);
                if (move<3) move=3;
                // The floating copy replaces the real card only once it has moved past the
                // threshold from where it was pressed, so a small jitter still counts as a tap.
                if (!movida) {
                    if (Math.abs(posx+event.getX()-antx-posivx[mov])>move||Math.abs(posy+event.getY()-anty-oposy)>move) {
                        Imover.setVisibility(View.VISIBLE);
                        v.setVisibility(View.GONE);
                        Bcartas[mov].setVisibility(View.GONE);
                        movida=true;
                    }
                }
                posx+=event.getX()-antx;
                posy+=event.getY()-anty;
                RelativeLayout.LayoutParams paramsimagen=(RelativeLayout.LayoutParams)Imover.getLayoutParams();
                paramsimagen.setMargins((int)posx, (int)posy + cpad, 0, 0);
                RelativeLayout Lay= (RelativeLayout) findViewById(R.id.LayoutP);
                Lay.requestLayout();
                Lay.invalidate();
            }
            antx=event.getX();
            anty=event.getY();
            return true;
        }

        // A press on a hand card starts a possible drag; ids at or above ncj[hjug] or an open
        // scoreboard cancel it. The slot positions below must match dcarjug's.
        if (event.getAction()==MotionEvent.ACTION_DOWN&&mov==-1) {
            antt=event.getEventTime();
            movida=false;
            if (v.getId()>=0&&v.getId()<ncj[hjug]&&findViewById(R.id.ScrollMarc).getVisibility()!=View.VISIBLE) {
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) Imover.setElevation(10.0f);
                mov=v.getId();
                antx=event.getX();
                anty=event.getY();
                int posp, posh, posi, i;

                double rlim=0.5;
                double limity;
                if (oland) {
                    if (ncj[hjug]!=ncarjug||solapar) rlim=1.0;
                    limity=1.0;
                    posp=2;
                    if (njugs==3) posh=1;
                    else if (njugs>=4) posh=2;
                    else posh=0;
                }
                else {
                    limity = 0.937;
                    posh=0;
                    if (njugs>=5) posp = njugs-2;
                    else posp = 3;
                }
                // Side inset, computed and clamped as ls in dcarjug.
                double rpos=Width()-cpad*2-(ncarjug+posh-1)*cpad-(ncarjug+posh)*(anchoc+cpad*2.0);
                if ((int)rpos>0) {
                    if (njugs==3)
                        rpos=(int) ((Width()-((anchoc+cpad*2)*(ncarjug+1)+cpad*(ncarjug-1)))/3.0);
                    else {
                        rpos=(int) (((Width()-((anchoc+cpad*2)*ncarjug+cpad*(ncarjug-1)))/2.0-anchoc-cpad*2)/2.0);
                    }
                }
                else rpos=cpad*2;

                if (anchoc+cpad*2+rpos>Math.max(anchoc+cpad*3,Width()*0.1)) {
                    rpos=(int) (Math.max(anchoc+cpad*3,Width()*0.1)-anchoc-cpad*2);
                }
                double inix=0;
                double despini=0;

                if (njugs==3&&oland) {inix=rpos*2+anchoc+cpad*2;despini=inix;}
                else {if (oland&&solapar) inix=posh*(anchoc+cpad*2*(1+rlim));}

                // hueco libre entre cartas de la mano
                int desp=(int)((Width()-inix-cpad*2-cpad*rlim*(ncj[hjug]-1)-ncj[hjug]*(anchoc+cpad*2.0))/(ncj[hjug]+1.0));
                double rdesp=0;
                if (!oland) rdesp=-(Height()-getStatusBarHeight())/240.0;

                // Fills posivx with each slot's left edge using dcarjug's centred or spread
                // placement.
                for (i=0;i<ncj[hjug];i++) { //comprobamos las zonas por posición
                    if (desp>0) {
                        posi=(int) ((Width()-despini-((anchoc+cpad*2)*ncj[hjug]+cpad*rlim*(ncj[hjug]-1)))/2.0+(int) (anchoc+cpad*(rlim+2.0))*i);
                        inix=0;
                    }
                    else {
                        posi=(int) (i*(Width()-inix-anchoc-cpad*2)/(ncj[hjug]-1.0));
                    }
                    if (njugs==3&&oland) {
                        if (sentidoreloj) posivx[i]=(int) (posi+despini+cpad);
                        else posivx[i]=posi+cpad;
                    }
                    else posivx[i]=(int) (posi+inix/2+cpad);
                }
                posivx[ncj[hjug]]=Width();
                // Same top as dcarjug's sepcar; the drag image starts there.
                oposy=(int)(rdesp+(Height()-getStatusBarHeight())*limity/(double)(posp+1.0)*posp+((Height()-getStatusBarHeight())*limity/(double)(posp+1.0)-(altoc+cpad*2.0))/2.0);
                posy=oposy;
                posx=posivx[mov];

                // The drag image shows the back in a cmano -2 hand before the human has bid,
                // matching dcarjug.
                if (cmano[npunts]==-2&&apuesta[hjug]==-1) Imover.setImageBitmap(rback);
                else Imover.setImageBitmap(numeros(cartasjug[hjug][mov]));
                // Any recommendation highlight is cleared when a card is picked up.
                if (rcar>=0) {
                    setBackgroundEmpty(Bcartas[rcar]);
                    rcar=-1;
                }
                RelativeLayout.LayoutParams paramsimagen=(RelativeLayout.LayoutParams)Imover.getLayoutParams();
                paramsimagen.setMargins((int)posx, (int)posy + cpad, 0, 0);
                return true;
            }
            else mov=-1;
        }
        else if (event.getAction()==MotionEvent.ACTION_UP) {
            boolean cmov=false;
            if (mov!=-1) {
                if (movida) {
                    v.setVisibility(View.VISIBLE);
                    Bcartas[mov].setVisibility(View.VISIBLE);
                    Imover.setVisibility(View.GONE);
                    // Dropping onto the table plays the card only when play is not paused.
                    if ((pausado==false)) {
                        int pvis=0,posp2,posp;
                        double limity;
                        if (oland) {
                            posp2 = (int) Math.max(anchoc + cpad * 3, Width() * 0.1) + cpad;
                            posp=2;
                            limity=1.0;
                        }
                        else {
                            if (njugs>=5) posp = njugs-2;
                            else posp = 3;
                            posp2=0;
                            limity=0.937;
                        }
                        if (ncartas!=pbaraja) {
                            if ((njugs==6||njugs==4)&&!oland) pvis=0;
                            else pvis = posmontonx + Imonton.getLayoutParams().width - posp2;
                        }
                        // altura de la zona de la mesa donde se juega la carta
                        double limitpos=(Height()-getStatusBarHeight())*limity/(double)(posp+1.0)*((double)posp-1.0)+((Height()-getStatusBarHeight())*limity/(double)(posp+1.0)-(altoc+cpad*2.0))/2.0;
                        // The card's foot must be above the hand row, inside the table area clear
                        // of the pile and side columns (three-player layouts use the shifted
                        // area), and overlapping the table band limitpos.
                        if ((posy+altoc) < oposy) {
                            if ((((posx + anchoc > 0 && pvis == 0 && posp2 == 0) || (posx > posp2 + pvis)) && ((posx + anchoc < Width() - posp2) || (posx < Width() && posp2 == 0)))
                                    || ((posx > posp2 + pvis) && (posx < Width()) && (njugs == 3) && (sentidoreloj))
                                    || ((posx + anchoc > 0) && (posx + anchoc < Width() - posp2) && (pvis == 0) && (njugs == 3) && (!sentidoreloj))) {
                                if (posy<limitpos+altoc&&posy+altoc>limitpos) {
                                    mov = -1;
                                    // mov is cleared first; performClick reaches onClick, which
                                    // plays through JugClick.
                                    v.performClick();
                                    return true;
                                }
                            }
                        }
                    }
                    // A drop over the hand reorders it: position is the slot under posx, skipping
                    // the one just left of the dragged card.
                    int position=-1;
                    if (posy > oposy-altoc) {
                        for (int i=0;i<ncj[hjug];i++) {
                            if ((i!=mov-1&&(posx>posivx[i]&&posx<posivx[i+1]))||(i==0&&posx<posivx[i])) {
                                position = i;
                            }
                        }
                    }
                    if (position != -1) {
                        if (position != mov) {
                            int i;
                            // Moving left inserts after the slot dropped on: mov 4 dropped over
                            // slot 1 lands at 2 while 2 and 3 move right. Moving right lands on
                            // the slot: mov 1 over slot 3 lands at 3.
                            tcarta copycard = cartasjug[hjug][mov];
                            if (position <mov) {
                                if (!(posx<posivx[position])) position++;
                                for (i = mov; i > position; i--) {
                                    cartasjug[hjug][i] = cartasjug[hjug][i - 1];
                                }
                            } else if (position > mov) {
                                for (i = mov; i < position; i++) {
                                    cartasjug[hjug][i] = cartasjug[hjug][i + 1];
                                }
                            } else position=-1;
                            if (position!=-1)
                            {
                                cartasjug[hjug][position]=copycard;
                                dcarjug(false);
                            }
                            cmov=true;
                        }
                    }
                }
                mov=-1;
            }
            // Without a drag or reorder, the release is a click, or a long click after 700 ms.
            if (!cmov) {
                if (!movida) {
                    if (event.getEventTime() - antt > 700) v.performLongClick();
                    else v.performClick();
                }
            }
        }
        return true;
    }

    public void ordcars() {
        // Clears any recommendation highlight, since indexes are about to change.
        if (rcar>=0) {
            setBackgroundEmpty(Bcartas[rcar]);
            rcar=-1;
        }
        for (int i=0;i<ncj[hjug];i++) {
            for (int i2=i+1;i2<ncj[hjug];i2++) {
                // Exchange sort: non-trump palos ascend by number, the trump palo goes last, and
                // within a palo cards ascend by ocartas rank.
                if ((cartasjug[hjug][i2].palo<cartasjug[hjug][i].palo && cartasjug[hjug][i2].palo!=palotriunfo)
                        ||(cartasjug[hjug][i].palo==palotriunfo && cartasjug[hjug][i2].palo!=palotriunfo)
                        ||(cartasjug[hjug][i2].palo==cartasjug[hjug][i].palo
                        &&ocartas[cartasjug[hjug][i2].valor]<ocartas[cartasjug[hjug][i].valor]))
                {
                    tcarta copycard = cartasjug[hjug][i2];
                    cartasjug[hjug][i2] = cartasjug[hjug][i];
                    cartasjug[hjug][i] = copycard;
                }
            }
        }
    }

    public boolean JugClick(int posC) {
        // During a replay, a click ends it unless the animation is running: it restores the table
        // and the bid buttons or dialog, the same steps as in onBackPressed and
        // onCreateContextMenu.
        if (pausado2!=0){
            if (pfinanimacion==false) {
                HandlerOrd.removeCallbacksAndMessages(null);
                if (vnombres==false) {
                    for (int i = 0; i < njugs; i++) {
                        Tjmes[i].setVisibility(View.GONE);
                    }
                }
                dcarmes(cartasm, ncmes, false, -1);
                if (apuesta[hjug]==-1||(cmano[npunts]==-6&&palotriunfo==0)) bapostar();
                if (pausado2==1) cargadialogs();
                pausado2=0;
            }
            return true;
        }
        else {
            if (pausado==false) {
                if (pfinanimacion==false) {
                    // A card is played only when play is not paused or animating and cartavalida
                    // allows it.
                    int valid=cartavalida(cartasjug[hjug],ncj[hjug],posC);
                    if (valid==0) { //comprobamos si puede echar una carta
                        psonido(R.raw.echar);
                        if (rcar>=0) {
                            setBackgroundEmpty(Bcartas[rcar]);
                            rcar=-1;
                        }
                        // Same steps as fin for the computer players.
                        ncj[hjug]--;
                        int delay=0;
                        cartasm[ncmes] = cartasjug[hjug][posC];
                        ncmes++;
                        for (int i = posC; i < ncj[hjug]; i++) {
                            cartasjug[hjug][i] = cartasjug[hjug][i + 1];
                        }
                        dcarjug(true);
                        dcarmes(cartasm, ncmes,false,-1);
                        pausa();
                        pfinbaza=true;
                        // A full table waits then calls finbaza; otherwise ojug becomes the human
                        // so continua moves to the next player.
                        if (ncmes==njugs) {
                            if (animacion) delay=vel/2;
                            else delay=(int) (vel/1.5);
                        }
                        else {
                            ojug=hjug;
                        }
                        HandlerOrd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pausado) {
                                    if (ncmes == njugs) {
                                        finbaza(cartasm, false);
                                    } else {
                                        pfinbaza=false;
                                        continua();
                                    }
                                }
                            }
                        }, delay);
                        return true;
                    }
                    else {
                        if (valid==1)  Toast.makeText(getApplicationContext(), getString(R.string.nvpalosup), Toast.LENGTH_SHORT).show();
                        else if (valid==2)  Toast.makeText(getApplicationContext(), getString(R.string.nvpalo), Toast.LENGTH_SHORT).show();
                        else if (valid==3||valid==5)  Toast.makeText(getApplicationContext(), getString(R.string.nvtriunfo), Toast.LENGTH_SHORT).show();
                        else if (valid==4)  Toast.makeText(getApplicationContext(), getString(R.string.nvtriunfosup), Toast.LENGTH_SHORT).show();
                        psonido(R.raw.error);
                        return false;
                    }
                }
            }
        }
        return false;
    }


	private void JugDemoApostar(final int vel) {
	// función para y temporizar la jugada del ordenador en la 
	// Demo del juego para que no sea inmediata en la fase de apostar
	
		HandlerOrd.postDelayed(new Runnable() {
			public void run() {
				if (demostracion) {
					// Plays the human's bid step in demo: the human bids as recapuesta suggests,
					// then players hjug+1 up to ordpri-1 bid, or up to njugs-1 when ordpri is 0.
					int uorden;
					// primero guardar una apuesta para este jugador
					 // y mirar de apostar por los que le precedan
					if (ordpri==0) // si le toca empezar el último
						uorden=njugs;
					else
						uorden=ordpri;
					apuesta[hjug] = recapuesta(hjug);
					for(int j=hjug+1;j<uorden;j++) apuesta(j);
					// Hides bid buttons 0..ncarjug, every one that can be shown for this hand.
					for (int ncarta=0;ncarta<=ncarjug;ncarta++){
						b[ncarta].setVisibility(View.GONE);
					}
					Tjug[hjug].setText(nombre(hjug)+": ("+apuesta[hjug]+")");
				if (ordpri!=hjug) {   // espera y jugada del ordenador
					pausa();
					ojug = ordpri;
					selactjug(ojug,-1);
					HandlerOrd.postDelayed(new Runnable() {
						public void run() {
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
				// Each step picks the recommended card and plays it; JugClick posts the next
				// steps, and continua calls JugDemo again on the human's turn.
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
			// A new hand starts only when every hand is empty, that is when the scoreboard was
			// opened after a finished hand.
			boolean nueva=true;
			for (int j=0;j<njugs;j++) {
				if (ncj[j]>0) nueva=false;
			}
			if (nueva) siguientemano();
		}
		
	}

	@SuppressLint("NewApi")
	private void vermarcador(RelativeLayout L1) {
		// muestra el marcador y lo pone arriba
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.ScrollMarc).setElevation(10);
        }

		findViewById(R.id.ScrollMarc).setVisibility(View.VISIBLE);
		findViewById(R.id.ScrollMarc).bringToFront();
		L1.requestLayout();
		L1.invalidate();
		
		// mostramos todas las manos jugadas
		int vmax;
		// Cell ids match onCreate's 100+row×10+column, with row mano+1 and column player+1: hand
		// 2, player 3 is 111+20+3 = 134.
		for (int mano=0;mano<npunts;mano++) {
			vmax=-1000;
			for(int jj=0;jj<njugs;jj++) {
				((TextView) findViewById(111+mano*10+jj)).setText(Integer.toString(puntos[jj][mano]));
				if (puntos[jj][mano]>vmax) vmax=puntos[jj][mano];
			}
			for(int jj=0;jj<njugs;jj++) {
				// Every player tied for the highest total in a hand is painted green.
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
			// k ends at the -1 terminator, the number of hands.
			do {
				k++;
			} while (cmano[k]!=-1);
			vertical=Math.max(Width(),Height()-getStatusBarHeight());
		    // Scrolls so the current hand is in view, in proportion to npunts+1 of k+1 rows;
		    // negative amounts clamp to 0.
		    vertical= (npunts+1)*vertical / (k+1) - Height()-getStatusBarHeight();
		    if (vertical<0) vertical=0;
		    sv.scrollTo(0, vertical);
		  }
		});

		
	}

	private View creaboton(String NombreBoton, int IdBoton,int numg) {
		Button Boton;
		
		// Finds the button by the resource name "button"+NombreBoton. After setId it no longer
		// answers to its layout id, so each button is set up only once, in onCreate.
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
	    Bitmap bmOverlay = Bitmap.createBitmap(anchoc, altoc, bmp1.getConfig());
	    Paint paint = new Paint();
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
	    Matrix transform1 = new Matrix();
	    // Each layer is stretched to anchoc×altoc independently of its own size.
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

		// ntap sums the other players' bids, with -1 for anyone who has not bid; cartas counts
		// bids placed.
		int ntap=0;  // total de apuestas

		for (j=0;j<njugs;j++){
			if (j!=hjug) ntap=ntap+apuesta[j];
			if (apuesta[j]!=-1) cartas++;
		}
		double ex;
		int tb;
		// Portrait buttons sit over the table band; in landscape they keep clear of the side
		// columns, L wide each.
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
		// While the pile is shown (outside portrait 4/6 players), buttons start right of it.
		if (ncartas!=pbaraja){
			if (!(njugs==6 || njugs==4) || oland) despl=posmontonx+Imonton.getLayoutParams().width-L;
		}
		double IT;
		if (!oland) {
			IT=(Height()-getStatusBarHeight()) *ex/(tb+1.0)*(tb-1)+ (((Height()-getStatusBarHeight()) *ex/(tb+1.0)-(altoc+cpad*2))/2.0);
		} else {
			IT=(Height()-getStatusBarHeight())/3.0+ (((Height()-getStatusBarHeight()) /3.0-(altoc+cpad*2))/2.0);
		}

		// After the human has bid in an auction hand, four palo buttons replace the bid buttons:
		// 4·TSize wide at a 4.4·TSize step, centred.
		if (cmano[npunts]==-6 && apuesta[hjug]!=-1) { // elegir un palo
			RelativeLayout.LayoutParams layoutParams;
			// meter aqui los botones de los palos
			for (int i=0;i<4;i++) {
				layoutParams = (RelativeLayout.LayoutParams) bpalos[i].getLayoutParams();
				int LL = despl + L + (int)(Width()-despl-L*2.0-TSize*0.4*3.0-4.0*4.0*TSize)/2;
				layoutParams.setMargins(LL+i*(int)(4.4*TSize), (int)(IT+0.2*altoc), 0, 0);
				bpalos[i].setVisibility(View.VISIBLE);
				// A recommended palo (rcar = palo-1000) keeps its highlight colour.
				if (rcar+1000-1!=i) ((Button) bpalos[i]).setTextColor(getResources().getColor(R.color.boton));
			} // next palo
		}
		else {
		// número de cartas max 6, jugadores dos mínimo, máximo 20/2 = 10
			int cporf= ncarjug;
			// Buttons per row: cporf+1 on the first row and the rest below. With 10 cards and 4
			// players cporf is 5, so 0..5 go on the first row and 6..10 on the second.
			if (cporf>6) cporf=20/njugs;
			// número de filas necesarias = número de cartas en cada fila
			
			RelativeLayout.LayoutParams layoutParams;
			for(ncarta=0;ncarta<=maxcarjug;ncarta++){
				layoutParams = (RelativeLayout.LayoutParams) b[ncarta].getLayoutParams();
				
				// meter aqui la colocacion de las cartas 
				int LL=Width()-despl-2*L-cpad;
				
				// If a row would not fit, button width ca and gap cd shrink in proportion; once
				// shrunk they fit for the rest of the loop.
				if (LL-cd*cporf-ca*(cporf+1)<0){
					// no cabe: se reducen los botones y el espacio entre ellos
					int anchos=cd*cporf+ca*(cporf+1);
					ca=(int)(ca*(Width()-despl-2*L-cpad)/anchos );
					cd=(int)(cd*(Width()-despl-2*L-cpad)/anchos );
				}
				b[ncarta].getLayoutParams().width=ca;

				if (ncarta<=cporf) {
					LL=(int)(despl+L+ca*ncarta+cd*ncarta+(Width()-despl-2*L-cd*cporf-ca*(cporf+1))/2);
				
					layoutParams.setMargins(LL, (int)(IT+0.2*altoc), 0, 0);	
				} else {
					LL=(int)(despl+L+ca*(ncarta-cporf-1)+cd*(ncarta-cporf-1)+(Width()-despl-2*L-cd*cporf-ca*(cporf+1))/2);
					layoutParams.setMargins(LL, (int)(IT+0.2*altoc+2*TSize), 0, 0);
				}

				// Buttons above ncarjug are hidden. When all others have bid, the button that
				// would make the total equal ncarjug is hidden too, except in auction hands: with
				// 5 cards and others at 1, 0, 2, button 2 disappears.
				if (ncarta<=ncarjug && (ncarjug-ntap!=ncarta || cartas!=njugs-1 || (cmano[npunts]==-6 && palotriunfo==0))) {
					b[ncarta].setVisibility(View.VISIBLE);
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


	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity1);
	    
	    // Created on the UI thread, so every posted step runs there and may touch views.
	    HandlerOrd=new Handler();
	    
	    SharedPreferences pref = getSharedPreferences("Pocha", MODE_PRIVATE);
    	
    	Intent intentdemo = getIntent();
	    Bundle extrasdemo = intentdemo.getExtras();
	    
	    // solapar selects the layout that overlaps side columns with the hand row in landscape.
	    solapar=pref.getBoolean("solapar", true);

	    String TCarta=pref.getString("TCarta", "Auto");
	    
	    int Rootncartas=pref.getInt("Rootncartas", 0);
	    // HD cards come from "HD", or from "Auto" when the usable height exceeds 480 px.
	    if (pref.getString("CartasHD", "Auto").equals("HD") || (pref.getString("CartasHD", "Auto").equals("Auto") && Height()>480)) {
	    	cartashd=true;
	    	oalto=oaltohd;
	    	oancho=oanchohd;
	    	sepm=sepmhd;
	    }else{
	    	oalto=oaltold;
	    	oancho=oanchold;
	    	sepm=sepmld;
	    }
	    
	    boolean cargando=extrasdemo.getBoolean("Cargar", false);
	    demostracion=extrasdemo.getBoolean("Demo", false);
	    int nc;
	    // A "Root" save left by onPause is resumed here (offline only). Only player count, deck
	    // size, hand list and names are read now; onResume's carga("Root") restores the rest.
	    if ((Rootncartas!=0) && (!online)){
	    	
	    	njugs=pref.getInt("Rootnjugs",0);
	    	
	    	if (njugs==3 || njugs==6){
	    		pbaraja=36;
	    	}
	    	
	    	nc=0;
	    	// Reads hand codes up to and including -1; nc ends as the number of hands.
	    	do{
	    		cmano[nc]=pref.getInt("Rootcmano"+Integer.toString(nc), -1);
	    		nc++;
	    	}while(cmano[nc-1]!=-1);
			
	    	nc--;

			for (int i=0;i<maxjugs;i++){
				nombres[i]=pref.getString("Rootnombre"+Integer.toString(i), "");
			}
	    }else{
	    	// Loading the "" slot reads the same three settings; carga("") later fills in the
	    	// rest.
	    	if (cargando){
	    		
	    		njugs=pref.getInt("njugs", 0);
	    		
	    		if (njugs==3 || njugs==6){
	    			pbaraja=36;
	    		}
	    		
	    		nc=0;
	    		do{

	    			cmano[nc]=pref.getInt("cmano"+Integer.toString(nc), -1);

	    			nc++;
	    		}while(cmano[nc-1]!=-1);
				
				nc--;

				for (int i=0;i<maxjugs;i++){
					nombres[i]=pref.getString("nombre"+Integer.toString(i), "");
				}
				
	    	}else{
	    		doblecopas=pref.getBoolean("Pdoblecopas", false);
	    		dobleoros=pref.getBoolean("Pdobleoros", false);
	    		tripleoros=pref.getBoolean("Ptripleoros", false);
	    		
	    		ncpocha=pref.getInt("PNcartas", 5);
	    		for (int i=0;i<maxjugs;i++){
	    			nombres[i]=pref.getString("opcnombre"+Integer.toString(i), "");
	    		}
	    		
	    		// A new game reads its player count from the "Njugs" extra, default 2.
	    		njugs=extrasdemo.getInt("Njugs", 2);
	    		 
	    		for (int i=0;i<njugs;i++){
	    			double salida=Math.random();
	    			// Each player gets level 0 or 2 with equal chance and a tipojug factor between
	    			// 0.9 and 1.1.
	    			if (salida<0.5) {nivel[i]=0;} else {nivel[i]=2;}
	    			
	    			tipojug[i]=(float) (0.9 + Math.random()*0.20);
	    		}
	    		
	    		if (online){pbaraja=40;}else{
		            pbaraja=pref.getInt("Pbaraja", 40);
	    		}
	    		if (njugs==3 || njugs==6){pbaraja=36;}
	    		
	    		// The hand list is built from options in a fixed order, each appending its block.
	    		// With 4 players, 40 cards and default options: four 1-card hands, 2..9 ascending,
	    		// four 10-card hands, 9..2 descending and four 1-card hands, 28 hands in all.
	    		nc=0;
	    		if (pref.getBoolean("Pindias1", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-2;
	    			}
	    			nc=nc+njugs;
	    		}
	    		if (pref.getBoolean("Puna1", false)){cmano[nc]=1;nc++;}
	    		if (pref.getBoolean("Punas1", true)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=1;
	    			}
	    			nc=nc+njugs;
	    		}
	    		if (pref.getBoolean("Pdescendente2", false)){
	    			// Fills hand sizes pbaraja/njugs-1 down to 2 at cmano[nc..]; 40 cards with 4
	    			// players give 9, 8, … 2.
	    			for (int i=2;i<pbaraja/njugs;i++){
						cmano[i+nc-2]=pbaraja/njugs-i+1;
					}
					nc=nc+(pbaraja/njugs-2);
	    		}
	    		
				if (pref.getBoolean("Pascendente", true)){
					for (int i=2;i<pbaraja/njugs;i++){
						cmano[i+nc-2]=i;
					}
					nc=nc+(pbaraja/njugs-2);
				}
				
	    		if (pref.getBoolean("Pnormal", true)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[i+nc]=pbaraja/njugs;
	    			}
	    			nc=nc+njugs;
	    		}
	    		
	    		if (pref.getBoolean("Psubastadas1", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-6;
	    			}
	    			
	    			nc=nc+njugs;
	    		}
	    		if (pref.getBoolean("Pmanooros1", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-5;
	    			}
	    			
	    			nc=nc+njugs;
	    		}
	    		if (pref.getBoolean("Psintriunfo1", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-3;
	    			}
	    			nc=nc+njugs;
	    		}
	    		
				if (pref.getBoolean("Pdescendente", true)){
					for (int i=2;i<pbaraja/njugs;i++){
						cmano[i+nc-2]=pbaraja/njugs-i+1;
					}
					nc=nc+(pbaraja/njugs-2);
				}
	    		
				if (pref.getBoolean("Pascendente2", false)){
					for (int i=2;i<pbaraja/njugs;i++){
						cmano[i+nc-2]=i;
					}
					nc=nc+(pbaraja/njugs-2);
				}

				
	    		if (pref.getBoolean("Punas2", true)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[i+nc]=1;
	    			}
	    			nc=nc+njugs;
	    		}
	    		
	    		if (pref.getBoolean("Puna2", false)){cmano[nc]=1;nc++;}
	    		
	    		if (pref.getBoolean("Pindias2", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-2;
	    			}
	    			nc=nc+njugs;
	    		}

	    		
	    		if (pref.getBoolean("Psubastadas2", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-6;
	    			}
	    			
	    			nc=nc+njugs;
	    		}
	    		if (pref.getBoolean("Pmanooros2", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-5;
	    			}
	    			
	    			nc=nc+njugs;
	    		}
	    		if (pref.getBoolean("Psintriunfo2", false)){
	    			for (int i=0;i<njugs;i++){
	    				cmano[nc+i]=-3;
	    			}
	    			
	    			nc=nc+njugs;
	    		}
	    		
	    		// Closes the list; every loop over cmano stops at this -1.
	    		cmano[nc]=-1;
	    	}
	    }
        
        //filas de jugadores en pantalla y escala vertical de la mesa
        int jugsmesa=njugs;
        double scale;
        int filas;
        // Orientation and bands are fixed here for the whole activity. Landscape treats more than
        // 4 players as 4 when sizing from width.
        if (Width()<Height()){
        	oland=false;
        	if (njugs>=5){filas=njugs-2;}
        	else{filas=3;}
        	scale=0.937;
        }else{
        	oland=true;
        	if (njugs>=4){jugsmesa=4;}
        	scale=1.0;
        	filas=2;
        }
        
        // ncarjug becomes the biggest hand of the game so card size fits it; codes -3 and below
        // count as a full deal, and -2 counts as 1.
        ncarjug=1;
        for (int i=0;i<nc;i++){
        	if (cmano[i]>ncarjug) {ncarjug=cmano[i];}
        	else{if (cmano[i]<=-3 && (pbaraja/njugs)>ncarjug){ncarjug=pbaraja/njugs;}}
        }
        
        
		if (TCarta.equals("Auto") || TCarta.equals("Original")){
			// In Auto mode the width-based height fits (ncarjug+jugsmesa-2)×1.161 card widths
			// across the screen, and the height-based one is a band divided by 1.2. The
			// width-based value is used only in landscape without overlap, and only when smaller.
			double altoancho=(double)Width()/((ncarjug+jugsmesa-2)*1.161)/oancho*oalto;
			double altoalto=(double)(Height()-getStatusBarHeight())*scale/(1.2*(filas+1));
			if (altoancho<altoalto && oland && !solapar){altoc=(int) altoancho;}
			else if (!cartashd && solapar && oland && njugs>=4){altoc=(int) ((double)(Height()-getStatusBarHeight())*scale/((filas+1)*1.3));}
			else{altoc=(int) altoalto;}
			// In Auto, low-res cards between 107 and 120 px snap to the native 110 px, and
			// portrait low-res cards are capped at 250 px.
			if (altoc>=107 && altoc<=120 && !cartashd && !TCarta.equals("Original")){altoc=(int) oalto;}
			if (altoc>250 && !oland && !cartashd && !TCarta.equals("Original")){altoc=250;}
		}else{
			// A numeric TCarta scales both fits by that percentage with slightly smaller margins.
			IntTcarta=Integer.parseInt(TCarta);
			double altoancho=(double)Width()/((ncarjug+jugsmesa-2)*1.135)*IntTcarta/100.0/oancho*oalto;
			double altoalto=(double)(Height()-getStatusBarHeight())*scale/(1.1*(filas+1))*IntTcarta/100.0;
			if (altoancho<altoalto && oland && !solapar){altoc=(int) altoancho;}
			else if (!cartashd && solapar && oland && njugs>=4){altoc=(int) ((double)(Height()-getStatusBarHeight())*scale/((filas+1)*1.2)*IntTcarta/100.0);}
			else{altoc=(int) altoalto;}
		}
		
		
		
		// Text unit from the larger of 90% width and usable height: 1080×2340 portrait with no
		// status bar gives 2340/36 = 65 px.
		TSize=Math.max((int)(Width()*0.9), Height()-getStatusBarHeight())/36;
    	
		double margen=(Height()-getStatusBarHeight())*0.0021;
        
		// Landscape screens narrower than 1.45:1 shrink Auto cards by 5% for 3 players or 8% for 4
		// or more.
		if (oland && Width()/(double)Height()<1.45 && TCarta.equals("Auto")){
			if (njugs==3) {altoc=(int) Math.round((double)altoc*0.95);}else{if (njugs>=4) {altoc=(int) Math.round((double)altoc*0.92);}}
		}
		
		if (TCarta.equals("Original") && altoc>oalto){altoc=(int) oalto;}
		// Width follows from height, and height is then recomputed from the rounded width. For
		// example, HD altoc 150 gives anchoc 97, cpad 5 and altoc 148.
		anchoc=(int) ((altoc/oalto)*oancho);
		
		if (cartashd){cpad=(int) (0.035*altoc);}else{cpad=(int) (0.05*altoc);}
		altoc=(int) (anchoc/oancho*oalto);
		
		cargaconf();
		
		int bres;
		
		if (pref.getString("CartasHD", "Auto").equals("LD")){
			switch (cdorso){
				case 0: bres= R.drawable.forig; break;
				case 1:	bres= R.drawable.frojo; break;
				case 2:	bres= R.drawable.fazul; break;
				case 3: bres= R.drawable.fverde; break;
				case 4: bres= R.drawable.fverde2; break;
				case 5: bres= R.drawable.fvioleta; break;
				case 6: bres= R.drawable.fpistacho; break;
				default: bres= R.drawable.forig;
			}
		}else{
			switch (cdorso){
				case 0: bres= R.drawable.borigesp; break;
				case 1:	bres= R.drawable.brojoesp; break;
				case 2:	bres= R.drawable.bazulesp; break;
				case 3: bres= R.drawable.bverdeesp; break;
				case 4: bres= R.drawable.bverde2esp; break;
				case 5: bres= R.drawable.bvioletaesp; break;
				case 6: bres= R.drawable.bpistachoesp; break;
				default: bres= R.drawable.borigesp;
					
			}			
			
		}
		
		// The back combines the chosen colour with an overlay; HD picks the overlay by altoc (100
		// or less, below 150, or larger). With nofiligrana the back is only scaled.
		if (!nofiligrana){
			if (pref.getString("CartasHD", "Auto").equals("LD")){
				rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.fdib));
			}else{
				if (!cartashd){rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.fdibauto));}
				else{
					if (altoc<=100){rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.bdib100esp));}
					else{
						if (altoc<150){rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.bdib150esp));}
						else{rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.bdibesp));}
					}
					
				}
			}
		}else{
			Bitmap doriCM = BitmapFactory.decodeResource(getResources(), bres);
			Bitmap Rdest = null;
			float scaleWidth=1, scaleHeight=1;
			
			Matrix m = new Matrix();
	
			scaleWidth=(float) (1.0*anchoc/doriCM.getWidth());
	
			scaleHeight=(float) (1.0*altoc/doriCM.getHeight());
	
			m.postScale(scaleWidth,scaleHeight);
			Paint p=new Paint();

			p.setFlags(Paint.FILTER_BITMAP_FLAG);
			
	
			Rdest=Bitmap.createBitmap(anchoc, altoc, doriCM.getConfig());
			Canvas c = new Canvas(Rdest);
			c.drawBitmap(doriCM, m, p);
			rback=Rdest;
		}
			
		
		int j=0;
	    int cc;
	    // Cached faces from an earlier size are dropped.
	    for (cc=0;cc<10;cc++){
	    	for (j=0;j<4;j++){
	    		bcarta[cc][j]=null;
	    	}
	    }		
		
		
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.LayoutP);
		 switch (ctapete){
		 	case 1: 	color=Color.argb(255, 190, 190, 190); break;
		 	case 2: 	color=Color.argb(255, 35, 67, 118); break;
		 	case 3: 	color=Color.argb(255, 55, 100, 67); break;
		 	case 4: 	color=Color.argb(255, 90, 28, 49); break;
		 	case 5: 	color=Color.argb(255, 92, 34, 33); break;
		 	default: 	color=Color.argb(255, 0, 128, 128); 
		}
	    ll.setBackgroundColor(color);

		registerForContextMenu(ll);	 
		
		int ctexto;
		switch (cmarcador){
			case 1: ctexto=Color.argb(255, 0, 0, 0); break;
			default:ctexto=Color.argb(255, 255, 255, 255);
		}
		
		((TextView) findViewById(R.id.textViewPartida)).setTextColor(ctexto);
		((TextView) findViewById(R.id.textPartida)).setTextColor(ctexto);
		double sepmesa=0;
		// sepmesa is the width the side columns take from the hand row in landscape with overlap;
		// nocabe tells whether a full hand still does not fit.
		if(njugs>=4 && oland && solapar){sepmesa=(anchoc+(cpad*3))*(jugsmesa-2);}

		//las cartas del jugador no caben a lo ancho
		boolean nocabe=!(Width()-sepmesa-(cpad*2)-cpad*0.5*(ncarjug-1)-ncarjug*(anchoc+cpad*2.0)>0.0);
		double ktam;
		
		// The score text shrinks (0.87 HD, 0.80 low-res) when the layout is crowded.
		if (njugs==4 && nocabe && oland || njugs>=5){
			if (cartashd) 	{ktam=0.87;	}
			else 			{ktam=0.80;	}
		}else{
			ktam=1.0;	}
				
		//Mostrar marcador Partida
		
		RelativeLayout.LayoutParams lllm = (RelativeLayout.LayoutParams) findViewById(R.id.textViewPartida).getLayoutParams();
		if (oland){
			lllm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int asignomargin=0;
			if (njugs==3){asignomargin=cpad*5;}
			double altofila=(Height()-getStatusBarHeight())*scale/3.0;
			if (njugs==3 && sentidoreloj) {lllm.setMargins(0, 0, (int) (margen*15.0)+asignomargin, (int) ((altofila-(altoc+(2*cpad)))/2.0+altoc+(2*cpad)+margen*2.0) );}
			else{lllm.setMargins(0, 0, (int) (Math.max( (anchoc+(cpad*3)), 0.1*(Width()))+cpad+asignomargin), (int) ((altofila-(altoc+(2*cpad)))/2.0+altoc+(2*cpad)+margen*2.0) );}
		}else{
			lllm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lllm.setMargins((int) (15*margen), 0, 0, (int) (3*margen));
		}
		((TextView) findViewById(R.id.textViewPartida)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.8*TSize*ktam));
		((TextView) findViewById(R.id.textPartida)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.55*TSize*ktam));
		
		RelativeLayout.LayoutParams lllmT = (RelativeLayout.LayoutParams) findViewById(R.id.tableMarc).getLayoutParams();
		lllmT.setMargins(0, (int) (TSize/1.5), (TSize*2), 0);
		findViewById(R.id.tableMarc).setLayoutParams(lllmT);
		findViewById(R.id.tableMarc).setPadding(TSize/8, TSize/8, TSize/8, TSize/8);
		
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
				
		// Creates opponents' card views with padding and a rounded GradientDrawable background,
		// which setBackgroundEmpty and setBackgroundColor cast to.
		for (int i=0;i<njugs;i++) {
			
			if (i!=hjug){
	    		for (int p=0;p<maxcarjug;p++){
		    		Icartas[i][p]=new ImageView(this);
		    		Icartas[i][p].setVisibility(View.GONE);
		    		
		    		ll.addView(Icartas[i][p]);
		    		Icartas[i][p].getLayoutParams().width=anchoc+(2*cpad);
		    		Icartas[i][p].getLayoutParams().height=altoc+(2*cpad);

		    		GradientDrawable gd = new GradientDrawable();
		    		gd.setCornerRadius((float) (altoc/18.0));
		    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {Icartas[i][p].setBackground(gd);}
		    		else {Icartas[i][p].setBackgroundDrawable(gd);}
					setBackgroundEmpty(Icartas[i][p]);
		    		
				}
			}
			
			gtjug[i]=false;
			
			GradientDrawable gd = new GradientDrawable();
			Tjug[i]=new TextView(this);
			ll.addView(Tjug[i]);
			Tjug[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (0.6*TSize));
			Tjug[i].setTypeface(Typeface.DEFAULT_BOLD);
	        gd.setCornerRadius((float) (TSize/3.8));
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {Tjug[i].setBackground(gd);}
		    else {Tjug[i].setBackgroundDrawable(gd);}
			Tjug[i].setPadding((5*cpad)/7, 0, (5*cpad)/7, 0);
			Tjug[i].setOnClickListener(this);
			// Every player label shares id 10000, which onClick treats as a request for the
			// scoreboard.
			Tjug[i].setId(10000);

			GradientDrawable gd2 = new GradientDrawable();
			Tjmes[i]=new TextView(this);
			Tjmes[i].setVisibility(View.GONE);
			ll.addView(Tjmes[i]);
			Tjmes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (0.6*TSize));
			Tjmes[i].setTypeface(Typeface.DEFAULT_BOLD);
	        gd2.setCornerRadius((float) (TSize/3.8));
	        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {Tjmes[i].setBackground(gd2);}
		    else {Tjmes[i].setBackgroundDrawable(gd2);}
			Tjmes[i].setPadding((5*cpad)/7, 0, (5*cpad)/7, 0);
		}
		
		int p;
		// The human's slots: a padded Bcartas slot for highlights and an unpadded Icartas card
		// above it, whose id is its hand index for onClick and onTouch.
		for (p=0;p<maxcarjug;p++){
    		Bcartas[p]=new ImageView(this);
    		ll.addView(Bcartas[p]);
    		Bcartas[p].getLayoutParams().width=anchoc+(2*cpad);
    		Bcartas[p].getLayoutParams().height=altoc+(2*cpad);
    		
    		GradientDrawable gd = new GradientDrawable();
    		gd.setCornerRadius((float) (altoc/18.0));
    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {Bcartas[p].setBackground(gd);}
    		else {Bcartas[p].setBackgroundDrawable(gd);}
    		
    		setBackgroundEmpty(Bcartas[p]);
				
    		Icartas[hjug][p]=new ImageView(this);
    		Icartas[hjug][p].setVisibility(View.GONE);
    		ll.addView(Icartas[hjug][p]);
    		Icartas[hjug][p].getLayoutParams().width=anchoc;
    		Icartas[hjug][p].getLayoutParams().height=altoc;
    		Icartas[hjug][p].setOnTouchListener(this);
    		Icartas[hjug][p].setOnClickListener(this);
    		Icartas[hjug][p].setId(p);
		}
		

    	findViewById(R.id.LayoutP).setOnTouchListener(this);

    	for (p=0;p<this.pbaraja;p++){
			carta[p]=new tcarta(0,0);
		}
    	
    	
    	double monh;
    	
    	// Pile y: portrait uses the last band with fewer than 4 or 5 players and the top band with
    	// 4 or 6; landscape uses the middle third.
    	if (!oland){
    		int talon=1;
    		if (njugs!=6 && njugs!=4){talon=filas;}
    		double altofila=(Height()-getStatusBarHeight())*scale/(filas+1.0);
    		monh=altofila*(talon-1)+(altofila-(altoc+(2*cpad)))/2.0; //posicion vertical del monton
    	}else{

    		double altoM=((Height()-getStatusBarHeight())*scale);
			monh=altoM/3.0+((altoM/3.0-(altoc+(2*cpad)))/2.0); //posicion vertical del monton
    	}
		
		
		Imonton = new ImageView(this);
		ll.addView(Imonton);
		ViewGroup.LayoutParams lllb = Imonton.getLayoutParams();
		// Pile width covers the widest dcarmon spread, round((pbaraja-njugs)/5) offsets, plus one
		// card and padding.
		lllb.width=(int) (anchoc+Math.round((pbaraja-njugs)/5.0)*Math.round((sepm*anchoc)/oancho)+(2*cpad));
		Imonton.getLayoutParams().height=altoc+(2*cpad);

		RelativeLayout.LayoutParams lllm2 = (RelativeLayout.LayoutParams) Imonton.getLayoutParams();
		
		// Portrait pile x is partly off-screen left, further on tall screens; landscape keeps it
		// clear of the side column.
		if (!oland && njugs==6 && 1.0*Height()/Width()<=1.85){
			posmontonx=0;
		}else{
			if (oland){
				if (njugs>=4){
					posmontonx=(int) (Math.max( (anchoc+(cpad*3)), 0.1*(Width()))+Width()*0.03);
				}else{
					if (sentidoreloj){posmontonx=(int) (Math.max( (anchoc+(cpad*3)), 0.1*(Width()))+Width()*0.055);}
					else{posmontonx=(int) (Width()*0.15-altoc*0.5);}
				}
			}else{
				if ((IntTcarta>=88 || TCarta.equals("Auto")) && Width()<Height() && 1.0*Height()/Width()>1.45){
					if (1.0*Height()/Width()>=1.85 && njugs<6){
						if (njugs==4) posmontonx=(int) (-anchoc*0.35);
						else {posmontonx=(int) (-anchoc*0.5);}
					}else{posmontonx=(int) (-anchoc*0.25);}
				}else{
					if (1.0*Height()/Width()>=1.85 && njugs<6) posmontonx=(int) (-anchoc*0.45); else posmontonx=(int) (-anchoc*0.25);
				}
			}
		}
	
		lllm2.setMargins(posmontonx, (int) monh, 0, 0);
		
		Imonton.setLayoutParams(lllm2);

		
		
		Imonton.setPadding(cpad, cpad, cpad, cpad);
    	
		
		
		if (!online){
		    
				if (oland){
					int menu_icon_height=BitmapFactory.decodeResource(getResources(), R.drawable.abc_ic_menu_moreoverflow_normal_holo_dark).getHeight();

					int kmtright;
	                if (Width()>Height() && 1.0*Width()/Height()<1.45){
						double altoM=Height()-getStatusBarHeight();
						kmtright=(int) ((Height()-getStatusBarHeight()-menu_icon_height)-((altoM/3.0-(altoc+(2*cpad)))/2.0+altoc+(cpad*3)));
	                }else{
	                	kmtright=(int) ((Height()-getStatusBarHeight())*scale/2.0-(menu_icon_height/2));
	                }
	
					RelativeLayout.LayoutParams lllm3 = (RelativeLayout.LayoutParams) findViewById(R.id.imenu).getLayoutParams();
					
	                if (njugs==3 && sentidoreloj){lllm3.setMargins(0, 0, 0, kmtright);}
	                else{
	                	if (njugs==6 && Width()>Height() && 1.0*Width()/Height()<1.45){
	                		lllm3.setMargins(0, 0, 0, kmtright);
	                	}else{
	                		lllm3.setMargins(0, 0, (int) Math.max( (anchoc+(cpad*3)), 0.1*(Width())), kmtright);
	                	}
	                }
					
				}
				findViewById(R.id.imenu).setVisibility(View.VISIBLE);
			}
		
		// The pile bitmap matches Imonton's inner size; dcarmon redraws it.
		monBmp= Bitmap.createBitmap(Imonton.getLayoutParams().width-(2*cpad),altoc,conf);
		monCan=new Canvas(monBmp);
		Imonton.setImageBitmap(monBmp);

		for (int i=0;i<njugs;i++){
			Icartasm[i]=new ImageView(this);
    		Icartasm[i].setVisibility(View.GONE);
    		ll.addView(Icartasm[i]);
    		Icartasm[i].getLayoutParams().width=anchoc+(2*cpad);
    		Icartasm[i].getLayoutParams().height=altoc+(2*cpad);
    		ucartasm[i]=new tcarta(0,0);
		}

		TableRow row;
		TextView Tpuntos;
		
		
		// Rows are built last to first and each added at index 0, as are cells, so the final order
		// is rows 0..nc and columns 0..njugs.
		for (int i=nc;i>=0;i--){
			TableRow.LayoutParams colPar = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			row = new TableRow(this);
			
			for (int h=njugs;h>=0;h--) { //h=0 -> titulos

				Tpuntos = new TextView(this);
				Tpuntos.setLayoutParams(colPar);
				float px=TSize;
				Tpuntos.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (0.705*px));
				Tpuntos.setPadding((int)(px/1.5), 0, (int)(px/1.5), 0);
				Tpuntos.setTypeface(Typeface.DEFAULT_BOLD);
				Tpuntos.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				
				// Cell id 100+row×10+column, which vermarcador addresses as 111+hand×10+player.
				Tpuntos.setId(100+(i*10)+h);
				String textP=null;
				if (h>0 && i==0){

					textP=nombre(h-1);
					
					// Names are cut to 38/njugs characters in landscape or 24/njugs in portrait: 9
					// or 6 with 4 players.
					int maxll=0;
					if (oland){maxll=38/njugs;}
					else{maxll=24/njugs;}
					
					if (textP.length()>=maxll){textP=textP.substring(0, maxll);}
					
					Tpuntos.setText(textP);
					Tpuntos.setTextColor(getResources().getColor(R.color.tmarcador));
				} else {
					if (h==0 && i>0){
						// The first column shows each hand's code: a letter or dash for special
						// codes, else the card count.
						if (cmano[i-1]==-2) {
							Tpuntos.setText("I");
						}else{
							if (cmano[i-1]==-3) {
								Tpuntos.setText("-");
							}else{
								if (cmano[i-1]==-4) {
									Tpuntos.setText("CH");
								}else{
									if (cmano[i-1]==-5) {
										Tpuntos.setText("O");
									}else{
										if (cmano[i-1]==-6) {
											Tpuntos.setText("S");
										}else{
											Tpuntos.setText(Integer.toString(cmano[i-1]));
										}
									}
								}
							}
						}
						Tpuntos.setTextColor(getResources().getColor(R.color.tmarcador));
					}
				} 
				row.addView(Tpuntos, 0);

			}
			row.setPadding(TSize/8, TSize/8, TSize/8, TSize/8);
			
			((TableLayout) findViewById(R.id.tableMarc)).addView(row, 0);
		}

		Imover=new ImageView(this);
		ll.addView(Imover);
		Imover.getLayoutParams().width=anchoc;
		Imover.getLayoutParams().height=altoc;
		Imover.setScaleType(ImageView.ScaleType.MATRIX);
		Imover.setVisibility(View.GONE);
		
		// Bid buttons 0..12 get ids 1000..1012; palo buttons get 2001..2004, so onClick reads palo
		// 1..4 as id-2000.
		for (int i=0;i<=maxcarjug;i++){
			b[i]=creaboton(Integer.toString(i), 1000+i, TSize*2);
			    	
		}
		
		bpalos[0]=creaboton("O",2001,TSize*4);
		bpalos[1]=creaboton("C",2002,TSize*4);
		bpalos[2]=creaboton("E",2003,TSize*4);
		bpalos[3]=creaboton("B",2004,TSize*4);
		
		
		// With a "Root" save the game is rebuilt in onResume; otherwise a new or loaded game
		// starts now.
		if ((Rootncartas!=0) && (!online)){cargar=true;}
		else{
			rcar=-1;
			nuevo(cargando);
			if (cargando){
				carga("");
				// The "" slot's ncartas is zeroed so carga reports no saved game until graba
				// writes it again.
				SharedPreferences.Editor ed = pref.edit();
				ed.putInt( "ncartas", 0 );
				ed.commit();
			}
			cargar=false;
			if (demostracion && (ordpri==hjug)){
				selactjug(hjug, -1);
				JugDemo(2*vel);
			}
		}
		
		salir=false;

		findViewById(R.id.LayoutMarc).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vhome) {
				if (findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE){ocultamarc();}
			}
		});
		
		findViewById(R.id.tableMarc).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vhome) {
			}
		});
		
		// The scoreboard opens only when the human may act (their turn, bidding, or choosing a
		// palo) with no replay or animation running.
		findViewById(R.id.textPartida).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vd) {
				if (((!pausado || apuesta[hjug]==-1) || ( cmano[npunts]==-6 && palotriunfo==0 )) && (pausado2==0) && !pfinanimacion){
					vermarcador(ll);
				}
			}
		});
		findViewById(R.id.textViewPartida).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vd) {
				if (((!pausado || apuesta[hjug]==-1) || ( cmano[npunts]==-6 && palotriunfo==0 )) && (pausado2==0) && !pfinanimacion){
					vermarcador(ll);
				}
			}
		});

		
		
		findViewById(R.id.imenu).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vhome) {
				if (findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE){ocultamarc();}
				else{openContextMenu(findViewById(R.id.LayoutP));}
				getPackageName().equals("com.selbeno.pocha_on");
			}
		});
		
		
		
	    }


	public void cargaconf() {// cargamos las configuraciones globales
		SharedPreferences preferencias = getSharedPreferences("Pocha", MODE_PRIVATE);
		sentidoreloj = preferencias.getBoolean("PSentidoreloj", false);

		sonido = preferencias.getBoolean("sonido", true);
		mospar = preferencias.getBoolean("mospar", true);
		mospun = preferencias.getBoolean("mospun", true);
		animacion = preferencias.getBoolean("animacion", true);

		vel = preferencias.getInt("vel", 1000);// velocidad de IA
		// dep with demo makes play instant and silent; demo otherwise runs 1.5× slower.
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
			vel = (int) (vel * 1.5); // modo demo mas lento
		}
		vnombres = preferencias.getBoolean("vnombres", false);
	}

	public void carga(String ficg) {// leemos los datos grabados en preferences
		SharedPreferences preferencias = getSharedPreferences("Pocha", MODE_PRIVATE);
		// ncartas 0 marks an empty slot.
		int nc = preferencias.getInt(ficg + "ncartas", 0);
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
		// Hand codes are read up to and including -1, as graba wrote them.
		int i=0;
		do{
			cmano[i] = preferencias.getInt(ficg + "cmano" + i, -1);
			i++;
			}while(cmano[i-1]!=-1);
		palotriunfo = preferencias.getInt(ficg + "palotriunfo", 0);
		// Cards per player follow the same rule as nuevo2.
		if (cmano[npunts] == -2) {
			ncarjug = 1;
		} else if (cmano[npunts] > 0) {
			ncarjug = cmano[npunts];
		} else {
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
				// Hand cards are matched by value to the restored deck so they share carta's
				// objects, as after barajar.
				for (int k = 0; k < pbaraja; k++) {// buscamos la carta en la baraja
					if (palo == carta[k].palo && valor == carta[k].valor)
						cartasjug[i][j] = carta[k];
				}
			}
			for (j = 0; j < npunts; j++) {
				puntos[i][j] = preferencias.getInt(ficg + i + "puntos" + j, 0);
			}
			// The hand starter's label text is black, the others white.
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
		for (i = 0; i < maxjugs; i++) {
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
		// The trump toast shows after a full deal, except when resuming "Root".
		if (ncartas == pbaraja && !ficg.equals("Root")) {// mostramos el triunfo
			if (palotriunfo == 0) {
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
		// With bids done, a full table finishes its trick; a paused game resumes its pending step
		// (trick step, animation end, or the computer player ojug); otherwise it is the human's
		// turn. During bidding the buttons come back.
		if (apuesta[hjug] != -1 && (cmano[npunts] != -6 || palotriunfo != 0)) {
			if (ncmes == njugs && !online) {
				finbaza(cartasm, false);
			} else if (pausado && !online) {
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
		// Pedida durante la apuesta, la demo también apuesta por el jugador
		if (apuesta[hjug] == -1) JugDemoApostar(vel); else JugDemo(vel);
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
		// Hand codes are written up to and including -1 so carga can stop there.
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
		for (i = 0; i < maxjugs; i++) {
			editor.putString(ficg + "nombre" + i, nombres[i]);
		}
		editor.commit();
	}

	public void recomienda() {// ayuda en el juego
		if (pausado)
			return;
		if (ncj[hjug] == 0)
			return;
		// Level 0 logic picks the card, which is highlighted yellow and stored in rcar for
		// JugDemo.
		pensar(hjug, 0);
		if (rcar >= 0)
			setBackgroundEmpty(Bcartas[rcar]);
		rcar = caro;
		setBackgroundColor(Bcartas[rcar], Color.YELLOW);
	}

	protected void salir() {// fin del juego
		
		// Clearing Rootncartas keeps the next onCreate from resuming this game.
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

		if(findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) {//estamos viendo el marcador
			ocultamarc();
			return;
		}
		if (demostracion == true || online == true) {
			salir();
			return;
		}
		if(pausado2!=0){//estamos viendo las cartas anteriores de una baza
			if(pfinanimacion)return;
			HandlerOrd.removeCallbacksAndMessages(null);
			if(vnombres==false)for (int jg = 0; jg < njugs; jg++) {
				Tjmes[jg].setVisibility(View.GONE);
			}
			dcarmes(cartasm, ncmes, false, -1);
			if(apuesta[hjug]==-1 || (cmano[npunts]==-6 && palotriunfo==0))bapostar();//aunque no sea su momento puede apostar
			if(pausado2==1)cargadialogs();
			pausado2=0;
			return;
		}
		if (pausado && apuesta[hjug]!=-1 && (cmano[npunts] != -6 || palotriunfo != 0)) {// no permitimos salir mientras se juega
			Toast.makeText(getApplicationContext(), getString(R.string.esperaturno), Toast.LENGTH_SHORT).show();
			return;
		}
		// "Yes" saves to the "" slot and exits, "no" exits, and the neutral button only closes the
		// dialog.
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

	protected void psonido(int resid) {// pone el sonido del evento
		if(sonido==false)return;
		// miramos el modo de sonido del telefono
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (audio.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			// A new player is made per sound; the completion listener resets and releases it. mp
			// keeps only the latest one.
			mp = MediaPlayer.create(getApplicationContext(), resid);
			if (mp != null){mp.setOnPreparedListener(this);}
			if (mp != null){mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.reset();
					player.release();
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false lets the completion callback follow, which releases the player.
					return false;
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
		// Bid buttons are hidden during the replay; finanimacion or the cancel paths bring them
		// back.
		for (j = 0; j <= maxcarjug; j++) {
			b[j].setVisibility(View.GONE);
		}
		dcarmes(ucartasm, njugs, true, ujgan);
		// The delay is max(vel, min(2000, 2·vel)): 2000 ms for vel 1000, 1000 for 500, 3000 for
		// 3000.
		pausado2=vbuscado?1:2;
		HandlerOrd.postDelayed(
				new Runnable() {
					public void run() {
						if(pausado2!=0)finbaza(ucartasm,true);
					}
				}, Math.max(vel, Math.min(2000, vel * 2)));

	}

	private void cargadialogs(){
		if((alertDialog!=null && alertDialog.isShowing())==false){
			// At game end the result shows again through ganpar(false), which counts nothing
			// twice.
			if(cmano[npunts]==-1){
				ganpar(false);
				if (!online && !demostracion) {
					mostrarmarc();
				}					
			}else{
				int jug;
				String textodialog="";
				// The summary is rebuilt only when every hand is empty and no trick step or
				// animation is pending.
				boolean pguez=true;//miramos si estan todos a cero
				for (jug = 0; jug < njugs; jug++){
					if(ncj[jug]>0){pguez=false;}
					else	if (npunts > 0) {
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
					if (isFinishing() == false)
						alertDialog.show();
					mostrarmarc();
				}
			}
		
		}
	}


    /**
     * Holds an array of table cards, a card index and a flag, set through its constructor.
     */
    public class ttirada  {  tcarta[] carm = new tcarta[8]; int caro; boolean estar;
        public ttirada(int nmes,tcarta[] carnmes,boolean est) { caro=nmes; carm=carnmes; estar=est;}
    }

    public void mostrarmarc() {}  // No muestra el marcador

    public void onCancelar() {}  //No hace nada al cancelar

	@SuppressLint("SetTextI18n")
	public boolean onOptionsItemSelected(MenuItem item) {
        int idr=item.getItemId();
        // While paused, "recommend" marks a bid button (rcar = bid-100) before the human bids, or
        // in an auction the palo with the best recapuestajug (rcar = palo-1000); otherwise it
        // shows a not-your-turn toast. In play it highlights a card.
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
		else if (idr==R.id.opciones) { Intent i = new Intent(Activity1.this, personalizar.class); startActivityForResult(i, 100); }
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

	/**
	 * Context-menu choices run the same handler as the options menu.
	 */
	public boolean onContextItemSelected(MenuItem item) {  onOptionsItemSelected(item); return super.onContextItemSelected(item); }

		@Override
		protected void onActivityResult(int reqcod, int rescod, Intent data) {
			super.onActivityResult(reqcod, rescod, data);
			// Returning from options with request code 100 ends this game (so it is not resumed) and
			// starts a new one with the same players and size extras and no load or demo, so the new
			// options take effect.
			if (reqcod==100 & !online) {
                Bundle extras=getIntent().getExtras(); Intent i = new Intent(Activity1.this, Activity1.class);
                i.putExtra("Cargar",false); i.putExtra("Demo",false); i.putExtra("Height",extras.getInt("Height",0));
                i.putExtra("Width",extras.getInt("Width",0));  i.putExtra("StatusBar",extras.getInt("StatusBar",0));
                i.putExtra("Njugs",njugs); // la partida nueva sigue con los mismos jugadores
                startActivity(i); salir(); }
            else if (reqcod==101 & data!=null && data.getBooleanExtra("demo",false)) { Toast.makeText(getApplicationContext(), getString(R.string.nodemo), Toast.LENGTH_SHORT).show(); }
		}

		@Override 
		public void onPause() { super.onPause();
          // A half-done drag is undone so the hidden card is visible when the game comes back.
          if (mov!=-1) {  if (movida) { Icartas[hjug][mov].setVisibility(android.view.View.VISIBLE); Bcartas[mov].setVisibility(android.view.View.VISIBLE); Imover.setVisibility(android.view.View.GONE); } mov=-1; }
	     if (findViewById(R.id.ScrollMarc).getVisibility()==android.view.View.VISIBLE) findViewById(R.id.ScrollMarc).setVisibility(android.view.View.GONE);
	     if (alertDialog!=null) if (alertDialog.isShowing()) alertDialog.dismiss();
	     // Pending steps are dropped; the state they would change is saved below and rebuilt by
	     // carga("Root").
	     HandlerOrd.removeCallbacksAndMessages(null); 
	     if (pausado2!=0) { for (int k=0;k<njugs;k++) {  Tjmes[k].setVisibility(android.view.View.GONE); } }
	     // Saved unless the game is exiting or online; cargar makes onResume reload it.
	     if (!salir & !online)  { graba("Root"); cargar=true; }     		 	         		      		  		
        }	

	@Override 
	public void onResume() {  super.onResume();
	 // Leftover table animations are cleared before the reload redraws the table.
	 if (cargar)  { for (int k=0;k<njugs;k++) { Icartasm[k].setAnimation(null); }  carga("Root"); } 	 	 	
	}

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // During a replay, opening the menu just ends the replay. While a computer is playing a
        // toast shows. Otherwise the menu inflates, with recommend and options hidden online and
        // cancel shown only online.
        if (pausado2!=0) { if (!pfinanimacion) { HandlerOrd.removeCallbacksAndMessages(null);  if (!vnombres) { for (int k=0;k<njugs;k++) {  Tjmes[k].setVisibility(android.view.View.GONE); } }
		  dcarmes(cartasm,ncmes,false,-1); if (apuesta[hjug]==-1 || (cmano[npunts]==-6 && palotriunfo==0)) bapostar(); if (pausado2==1) cargadialogs(); pausado2=0; }	} 
		else if (pausado && apuesta[hjug]!=-1 && (cmano[npunts]!=-6 || palotriunfo!=0)) { Toast.makeText(getApplicationContext(), getString(R.string.esperaturno), Toast.LENGTH_SHORT).show(); }
		else { super.onCreateContextMenu(menu, v, menuInfo);	MenuInflater inflater = getMenuInflater();   inflater.inflate(R.menu.menu_partida, menu); menu.findItem(R.id.recomienda).setVisible(!online); menu.findItem(R.id.opciones).setVisible(!online); menu.findItem(R.id.cancelar).setVisible(online); omenu=menu; }
     }

 	@Override 
 	public boolean onKeyDown(int keyCode, KeyEvent event) {  //Detecta la pulsación de la tecla menú
 		 // The menu key opens the same context menu as the on-screen menu button.
 		 if ((keyCode == KeyEvent.KEYCODE_MENU)) { RelativeLayout lb = findViewById(R.id.LayoutP); if (lb.getVisibility()==android.view.View.VISIBLE) openContextMenu(lb); return true; }
         else return super.onKeyDown(keyCode, event);
 	 }

 	private double recapuestajug(int jug, int pal) {
		 // Expected tricks for jug if pal were trump, summed over the hand. With no trump (pal 0)
		 // a card counts 1-(1-p)/2, so p 0.6 gives 0.8. In one-card hands a non-trump counts 0
		 // unless jug leads.
		 double pjug=0;  for (int j=0;j<ncj[jug];j++) { double pcol=0;
		 if (cartasjug[jug][j].palo!=pal) {
			 if (pal==0) { pcol=1-((1-pvalor[njugs][vplus(jug,j)])/2); }
			 else if (ncarjug==1 & ordpri!=jug) { pcol=0; }
			 else  { pcol=pvalor[njugs][vplus(jug,j)]; }
		 } else { double r=0;
			 // In one-card hands a trump's chance is cut by r, the sum of others' positive bids,
			 // with the leader's counting 0.5; results below 0 clamp to 0.
			 if (ncarjug==1) for (int k=0;k<njugs;k++) r+=apuesta[k]>0?(k==ordpri?.5:apuesta[k]):0;
			 pcol=1-((1-ptriunfo[njugs][vplus(jug,j)])*(r+1)); if (pcol<0) pcol=0;
		 }
		// Computer estimates are scaled by tipojug, and each card is capped at 1.
		if (jug!=hjug) pcol*=tipojug[jug]; if (pcol>1) pcol=1; pjug+=pcol;
		}
		return(pjug);
	}

 	/**
 	 * Shifts the card's rank up by plus and returns the valor index with that rank, minus 1. A 4
 	 * (rank 2) with plus 2 reaches rank 4, valor 6, giving 5; with no match it returns valor-1.
 	 */
 	public int vplus(int jug,int j) {	for (int k=1;k<=10;k++) {  if (ocartas[k]==ocartas[cartasjug[jug][j].valor]+cartasjug[jug][j].plus) { return k-1; } }
 		return cartasjug[jug][j].valor-1;
	}	

 	public int recapuesta(int jug) {
	    // Sets plus once per card as the count of higher cards of the same palo in this hand.
	    int bs=0;  for (int j=0;j<ncj[jug];j++) {
		    if (cartasjug[jug][j].plus==0) { for (int k=0;k<ncj[jug];k++) {
		        if (cartasjug[jug][j].palo==cartasjug[jug][k].palo & ocartas[cartasjug[jug][k].valor]>ocartas[cartasjug[jug][j].valor]) cartasjug[jug][j].plus++;
		    } if (cartasjug[jug][j].plus==1 & pbaraja==36 & cartasjug[jug][j].valor==2) cartasjug[jug][j].plus++; } }
        // mp is the raw estimate and pr the rounded bid.
        double mp=0; int pr=ncarjug;
        // In a cmano -2 hand the bid is 1 unless another player's bid or estimate reaches 0.5; mp
        // keeps the highest of those.
        if (cmano[npunts]==-2) { pr=1; for (int j=0;j<njugs;j++) {  if (j!=jug) {
            double adr=apuesta[j]==-1?recapuestajug(j,palotriunfo) : apuesta[j];
            if (adr>=.5) pr=0; if (adr>mp) mp=adr;
        } }
        } else if (cmano[npunts]==-6 & palotriunfo==0) { for (int j=1;j<=4;j++) { double mc=recapuestajug(jug,j); if (mc>mp) mp=mc; } pr=(int)Math.round(mp);
		} else { mp=recapuestajug(jug,palotriunfo); pr=(int)Math.round(mp); }
		//El último en apostar no puede igualar la suma de apuestas al número de cartas
        if (!(cmano[npunts]==-6 & palotriunfo==0)) {  int nd=0; int apc=0; for (int k=0;k<njugs;k++) { if (k!=jug) apc+=apuesta[k]; if (apuesta[k]!=-1) nd++; }
            // Once njugs-1 bids are set, the bid may not make the total equal ncarjug; it moves to
            // whichever neighbour is nearer mp. With 5 cards, others totalling 3, pr 2 and mp 2.3,
            // 0.7 < 1.3, so it becomes 3.
            if (nd==njugs-1) { if (ncarjug-apc==pr) { if ((pr+1-mp<mp-pr+1 | pr==0) & pr<ncarjug) pr=pr+1; else pr--; } if (pr<0) { if (ncarjug-apc==0) pr=1; else pr=0; } } }
		// The bid is kept between 0 and the cards in hand.
		bs=pr<0?0:pr; return bs>=ncj[jug]?ncj[jug]:bs;
	} 

	/**
	 * Stores a computer player's bid and shows it on its label.
	 */
	public void apuesta(int jug) { apuesta[jug]=recapuesta(jug); Tjug[jug].setText(nombre(jug)+": ("+apuesta[jug]+")"); }	

	public void onClick(View v) { 
	 // Demo mode ignores clicks. The label id 10000 is tested before the id≥2000 branch because it
	 // would otherwise count as a palo button.
	 if (!demostracion) {
		 if (findViewById(R.id.ScrollMarc).getVisibility()==android.view.View.VISIBLE) ocultamarc();
		 else if (v.getId()>=0 && v.getId()<ncarjug) JugClick(v.getId());
		 else if (v.getId()==10000) { if ((!pausado || apuesta[hjug]==-1 || (cmano[npunts]==-6 && palotriunfo==0)) && pausado2==0 && !pfinanimacion) { vermarcador((RelativeLayout) findViewById(R.id.LayoutP)); } }
		 else { if (v.getId()>=1000 && v.getId()<2000) {   
			 // Bid button: id-1000 is the human's bid. Players after hjug up to ordpri-1, or
			 // njugs-1 when ordpri is 0, bid next.
			 int tpjug=ordpri==0?njugs:ordpri; apuesta[hjug]=v.getId()-1000; Tjug[hjug].setText(nombre(hjug)+": ("+apuesta[hjug]+")");
			 for (int k=0;k<=ncarjug;k++) b[k].setVisibility(android.view.View.GONE);
			 if (cmano[npunts]!=-6) { for (int k=hjug+1;k<tpjug;k++) { apuesta(k); }  }
			 else {
			     if (palotriunfo==0) { for (int k=hjug+1;k<tpjug;k++) { apuesta(k); }
                     // Auction: the highest bid wins, the earliest player on ties, and the leader
                     // when all bid 0. Losers' bids reset to -1. A human winner gets the palo
                     // buttons; a computer winner picks the palo with the best recapuestajug and
                     // the players after it bid.
                     int mjug=0; for (int k=1;k<njugs;k++) { if (apuesta[k]>apuesta[mjug]) mjug=k; } if (apuesta[mjug]==0) mjug=ordpri;
                     for (int k=0;k<njugs;k++) { if (k!=mjug) { apuesta[k]=-1; Tjug[k].setText(nombre(k));  } }
                     if (mjug==hjug) bapostar(); else { double mc=0; int ptri=0; for (int k=1;k<=4;k++) { double mcol=recapuestajug(mjug,k);
                     if (mcol>mc) { mc=mcol; ptri=k; } } palotriunfo=ptri; String stri=""; if (palotriunfo==1) { stri=getString(R.string.oros); } else if (palotriunfo==2) { stri=getString(R.string.copas); } else if (palotriunfo==3) { stri=getString(R.string.espadas); } else stri=getString(R.string.bastos);
                     if (rcar<-1 && rcar>=-100) ((Button)b[rcar+100]).setTextColor(getResources().getColor(R.color.boton));
                     Toast.makeText(getApplicationContext(), nombre(mjug)+": "+getString(R.string.triunfa)+" "+stri, Toast.LENGTH_LONG).show(); for (int k=mjug+1;k<njugs;k++) { apuesta(k); } bapostar(); } return;
                }
                // The auction winner is the first player after hjug that has bid already; the
                // players before it bid now.
                int mjug=hjug+1; while (apuesta[mjug]==-1) mjug++;
                 for (int k=hjug+1;k<mjug;k++) { apuesta(k); }
             }
             if (cmano[npunts]==-2) { dcarjug(true); }
		 }
		 else if (v.getId()>=2000) { for (int k=0;k<4;k++) bpalos[k].setVisibility(android.view.View.GONE);
		   // Palo button: the chosen palo becomes trump and the players after hjug bid.
		   palotriunfo=v.getId()-2000; for (int k=hjug+1;k<njugs;k++) { apuesta(k); }
		 }

         // With bidding complete, play starts with ordpri: a computer leader plays after vel/2 ms,
         // while a human leader just unpauses.
         if (ordpri!=hjug) { pausa(); ojug=ordpri; selactjug(ojug,-1); HandlerOrd.postDelayed(new Runnable() { public void run() { if (pausado & !online) ordenador(ordpri,vel*2); } }, vel/2); }
         else { pausado=false; selactjug(hjug,-1); if (demostracion) JugDemo(vel); } 
		 }
     }
	}

	protected void almacena(int color) { }

	/**
	 * Empty; continua calls it when every player holds exactly ncarjug-1 cards.
	 */
	public void dar() { }
}
