package com.selbeno.pocha;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {

	double oalto, oancho;
	int anchoc, altoc;
	int ordpri;
	int ncarjug=12, hjug=0;
	int npunts;
	int ctapete, color, cmarcador;
	int TSize;
	
	int posmontonx, njugs;
	boolean oland, demostracion;
	
	
	boolean doblecopas, dobleoros, tripleoros;
	int ncpocha;
	int [] cmano, apuesta;
	boolean cargar, nofiligrana;
	
	Bitmap monBmp;
	Canvas monCan;
	Bitmap rback;
	
	Bitmap [][] bcarta;

	boolean salir;
	int vel;
	ImageView Imonton;
	
	ImageView [] Icartasm;
	tcarta [] ucartasm;
	ImageView [][] Icartas;
	ImageView [] Bcartas;
	
	TextView [] Tjug;
	TextView [] Tjmes;
	
	String [] nombres;
	int cdorso, cpad;
	int [] nivel;
	
	boolean solapar, cartashd;
	boolean [] gtjug;
	int IntTcarta;
	ImageView Imover;
	
	int pbaraja;
	boolean pausado, pfinanimacion;
	int pausado2;
	
	boolean sentidoreloj=false;
	int rcar;
	int sepm;
	int palotriunfo;
	
	float [] tipojug;

	Handler HandlerOrd;
	
	/**
	 * Card model: valor is the card rank and palo the suit, 1..4; any palo outside 1..3 is treated
	 * as suit 4.
	 */
	public class tcarta{
		int valor, palo, plus, mplus;
		
	    public tcarta(int v, int p){
	    	valor=v;
	    	palo=p;
	    }
	    
	    /**
	     * Builds the drawable name from the suit prefix and the face number; ranks above 7 are
	     * shifted by 2, so rank 8 maps to image 10 and rank 10 to image 12. An "hd" suffix picks
	     * the high-resolution set when cartashd is on.
	     */
	    public String getbitmapname(){
	    	String NomCarta;
	    	if (palo==1){NomCarta="oro";}
	    	else if (palo==2){NomCarta="cop";}
	    	else if (palo==3){NomCarta="esp";}
	    	else {NomCarta="bas";}
	    	
	    	int valor2=valor;
			
	    	// The rank numbering has no gap after 7 but the image names do, so this shift is
	    	// needed to land on the right file.
	    	if (valor2>7){valor2=valor2+2;}
	    	if (cartashd) {return NomCarta+Integer.toString(valor2)+"hd";}
	    	else {return NomCarta+Integer.toString(valor2);}
	    	
	    }	
	}
	
	tcarta [] carta;
	
	View [] b, bpalos;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity1);
	    
	    HandlerOrd=new Handler();
	    
	    SharedPreferences pref = getSharedPreferences("Pocha", MODE_PRIVATE);
    	
    	Intent intentdemo = getIntent();
	    Bundle extrasdemo = intentdemo.getExtras();
	    
	    solapar=pref.getBoolean("solapar", true);

	    String TCarta=pref.getString("TCarta", "Auto");
	    
	    int Rootncartas=pref.getInt("Rootncartas", 0);
	    // "Auto" only picks HD cards when the screen height is above 480; an explicit "HD" always
	    // does. The native card size (oalto x oancho) and the pile offset sepm have to match the
	    // chosen bitmap set.
	    if (pref.getString("CartasHD", "Auto").equals("HD") || (pref.getString("CartasHD", "Auto").equals("Auto") && Height()>480)) {
	    	cartashd=true;
	    	oalto=351;
	    	oancho=229;
	    	sepm=6;
	    }else{
	    	oalto=110;
	    	oancho=80;
	    	sepm=2;
	    }
	    
	    boolean cargando=extrasdemo.getBoolean("Cargar", false);
	    demostracion=extrasdemo.getBoolean("Demo", false);
	    int nc;
	    // A root-saved hand list is only used offline; otherwise the game either loads a saved
	    // game or builds a new hand list from preferences.
	    if ((Rootncartas!=0) && (!online)){
	    	
	    	njugs=pref.getInt("Rootnjugs",0);
	    	
	    	// With 3 or 6 players a 36-card deck is used, so every player gets the same number of
	    	// cards.
	    	if (njugs==3 || njugs==6){
	    		pbaraja=36;
	    	}
	    	
	    	nc=0;
	    	// Reads hand sizes until the -1 terminator is read. The terminator is stored in cmano,
	    	// and nc-- drops it, so nc ends up as the number of hands. The loop relies on a
	    	// terminator being present in preferences, because the default value of -1 stops it.
	    	do{
	    		cmano[nc]=pref.getInt("Rootcmano"+Integer.toString(nc), -1);
	    		nc++;
	    	}while(cmano[nc-1]!=-1);
			
	    	nc--;

			for (int i=0;i<6;i++){
				nombres[i]=pref.getString("Rootnombre"+Integer.toString(i), "");
			}
	    }else{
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

				for (int i=0;i<6;i++){
					nombres[i]=pref.getString("nombre"+Integer.toString(i), "");
				}
				
	    	}else{
	    		doblecopas=pref.getBoolean("Pdoblecopas", false);
	    		dobleoros=pref.getBoolean("Pdobleoros", false);
	    		tripleoros=pref.getBoolean("Ptripleoros", false);
	    		
	    		ncpocha=pref.getInt("PNcartas", 5);
	    		for (int i=0;i<6;i++){
	    			nombres[i]=pref.getString("opcnombre"+Integer.toString(i), "");
	    		}
	    		
	    		njugs=extrasdemo.getInt("Njugs", 2);
	    		 
	    		// Each computer player gets a random level of 0 or 2 and a play-style factor
	    		// tipojug in [0.9, 1.1).
	    		for (int i=0;i<njugs;i++){
	    			double salida=Math.random();
	    			if (salida<0.5) {nivel[i]=0;} else {nivel[i]=2;}
	    			
	    			tipojug[i]=(float) (0.9 + Math.random()*0.20);
	    		}
	    		
	    		// Online play always uses a 40-card deck before the player-count rule is applied.
	    		if (online){pbaraja=40;}else{
		            pbaraja=pref.getInt("Pbaraja", 40);
	    		}
	    		if (njugs==3 || njugs==6){pbaraja=36;}
	    		
	    		// Builds the hand schedule in a fixed order: opening special rounds,
	    		// ascending/descending runs, full rounds, then the closing rounds. Negative codes
	    		// mark special hands (-2, -3, -5, -6). Each "per player" block adds njugs entries
	    		// so every player deals once.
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
	    			// The descending run goes from pbaraja/njugs down to 2. With a 40-card deck
	    			// and 4 players, i runs 2..9 and writes the values 9..2 into 8 slots. The
	    			// nc+(pbaraja/njugs-2) step matches that count.
	    			for (int i=2;i<pbaraja/njugs;i++){
						cmano[i+nc-2]=pbaraja/njugs-i+1;
					}
					nc=nc+(pbaraja/njugs-2);
	    		}
	    		
				if (pref.getBoolean("Pascendente", true)){
					// The ascending run writes 2..(pbaraja/njugs - 1), skipping 1 and the full
					// hand, which have their own blocks.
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
	    		
	    		// Terminates the list the same way the saved lists are read back.
	    		cmano[nc]=-1;
	    	}
	    }
        
        //filas de jugadores en pantalla y escala vertical de la mesa
        int jugsmesa=njugs;
        double scale;
        int filas;
        // In portrait, rows grow with the player count. In landscape, at most 4 players are laid
        // out across the table width (jugsmesa), in two rows.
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
        
        // ncarjug becomes the largest hand in the schedule. Special hands (codes of -3 and below)
        // deal the full pbaraja/njugs, so they count at that size.
        ncarjug=1;
        for (int i=0;i<nc;i++){
        	if (cmano[i]>ncarjug) {ncarjug=cmano[i];}
        	else{if (cmano[i]<=-3 && (pbaraja/njugs)>ncarjug){ncarjug=pbaraja/njugs;}}
        }
        
        
		if (TCarta.equals("Auto") || TCarta.equals("Original")){
			// Card height is limited by width (the whole hand plus the other seats, with a 1.161
			// spacing factor) and by height (rows plus one, with a 1.2 margin). The smaller limit
			// wins only in landscape without overlap.
			double altoancho=(double)Width()/((ncarjug+jugsmesa-2)*1.161)/oancho*oalto;
			double altoalto=(double)(Height()-getStatusBarHeight())*scale/(1.2*(filas+1));
			if (altoancho<altoalto && oland && !solapar){altoc=(int) altoancho;}
			else if (!cartashd && solapar && oland && njugs>=4){altoc=(int) ((double)(Height()-getStatusBarHeight())*scale/((filas+1)*1.3));}
			else{altoc=(int) altoalto;}
			// Heights close to the native LD size snap to 110 so low-resolution cards are drawn
			// unscaled.
			if (altoc>=107 && altoc<=120 && !cartashd && !TCarta.equals("Original")){altoc=(int) oalto;}
			if (altoc>250 && !oland && !cartashd && !TCarta.equals("Original")){altoc=250;}
		}else{
			IntTcarta=Integer.parseInt(TCarta);
			double altoancho=(double)Width()/((ncarjug+jugsmesa-2)*1.135)*IntTcarta/100.0/oancho*oalto;
			double altoalto=(double)(Height()-getStatusBarHeight())*scale/(1.1*(filas+1))*IntTcarta/100.0;
			if (altoancho<altoalto && oland && !solapar){altoc=(int) altoancho;}
			else if (!cartashd && solapar && oland && njugs>=4){altoc=(int) ((double)(Height()-getStatusBarHeight())*scale/((filas+1)*1.2)*IntTcarta/100.0);}
			else{altoc=(int) altoalto;}
		}
		
		
		
		TSize=Math.max((int)((Double.valueOf(Width()))*0.9), Height()-getStatusBarHeight())/36;
    	
		double margen=(Height()-getStatusBarHeight())*0.0021;
        
		if (oland && Width()/(double)Height()<1.45 && TCarta.equals("Auto")){
			if (njugs==3) {altoc=(int) Math.round((double)altoc*0.95);}else{if (njugs>=4) {altoc=(int) Math.round((double)altoc*0.92);}}
		}
		
		if (TCarta.equals("Original") && altoc>oalto){altoc=(int) oalto;}
		// Width is derived from height at the native aspect ratio. Height is then recomputed from
		// the truncated width so both stay in ratio; for example, LD altoc=100 gives anchoc=72 and
		// altoc back to 99.
		anchoc=(int) ((Double.valueOf(altoc)/oalto)*oancho);
		
		if (cartashd){cpad=(int) (0.035*altoc);}else{cpad=(int) (0.05*altoc);}
		altoc=(int) (anchoc/oancho*oalto);
		
		// Must run after the card size is known and before the back image is chosen, because it
		// supplies cdorso, ctapete, cmarcador and nofiligrana.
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
		
		if (!nofiligrana){
			if (pref.getString("CartasHD", "Auto").equals("LD")){
				rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.fdib));
			}else{
				if (!cartashd){rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.fdibauto));}
				else{
					// The HD back overlay has three sizes; the one picked is the nearest to the
					// final card height (100 and below, under 150, or full size).
					if (altoc<=100){rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.bdib100esp));}
					else{
						if (altoc<150){rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.bdib150esp));}
						else{rback=overlay(BitmapFactory.decodeResource(getResources(), bres),BitmapFactory.decodeResource(getResources(), R.drawable.bdibesp));}
					}
					
				}
			}
		}else{
			// Without the overlay, the plain back is scaled to exactly anchoc x altoc with bitmap
			// filtering.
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
		// In landscape with overlap and 4 or more players, the side seats take (anchoc+3*cpad)
		// each, and that width is subtracted from the room left for the human hand.
		if(njugs>=4 && oland && solapar){sepmesa=(anchoc+(cpad*3))*(jugsmesa-2);}

		//las cartas del jugador no caben a lo ancho
		boolean nocabe=!(Width()-sepmesa-(cpad*2)-cpad*0.5*(ncarjug-1)-ncarjug*(anchoc+cpad*2.0)>0.0);
		double ktam;
		
		// Scoreboard text shrinks (ktam) when the hand does not fit or with 5 or more players.
		if (njugs==4 && nocabe && oland || njugs>=5){
			if (cartashd) 	{ktam=0.87;	}
			else 			{ktam=0.80;	}
		}else{
			ktam=1.0;	}
				
		//Mostrar marcador Partida
		
		RelativeLayout.LayoutParams lllm = (RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.textViewPartida)).getLayoutParams();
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
		((TextView) findViewById(R.id.textViewPartida)).setTextSize(0 , (int) (0.8*TSize*ktam));
		((TextView) findViewById(R.id.textPartida)).setTextSize(0 , (int) (0.55*TSize*ktam));
		
		RelativeLayout.LayoutParams lllmT = (RelativeLayout.LayoutParams) findViewById(R.id.tableMarc).getLayoutParams();
		lllmT.setMargins(0, (int) (TSize/1.5), (TSize*2), 0);
		findViewById(R.id.tableMarc).setLayoutParams(lllmT);
		findViewById(R.id.tableMarc).setPadding(TSize/8, TSize/8, TSize/8, TSize/8);
		
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
				
		for (int i=0;i<njugs;i++) {
			
			// Opponent slots include the card padding. The human slots created below use the bare
			// card size and are the only ones wired for touch and click; their view ids are 0..11,
			// used as the card index.
			if (i!=hjug){
	    		for (int p=0;p<12;p++){
		    		Icartas[i][p]=new ImageView(this);
		    		Icartas[i][p].setVisibility(View.GONE);
		    		
		    		ll.addView(Icartas[i][p]);
		    		Icartas[i][p].getLayoutParams().width=anchoc+(2*cpad);
		    		Icartas[i][p].getLayoutParams().height=altoc+(2*cpad);

		    		GradientDrawable gd = new GradientDrawable();
		    		gd.setCornerRadius((float) (altoc/18.0));
		    		if(Build.VERSION.SDK_INT>=16) {Icartas[i][p].setBackground(gd);}
		    		else {Icartas[i][p].setBackgroundDrawable(gd);}
					setBackgroundEmpty(Icartas[i][p]);
		    		
				}
			}
			
			gtjug[i]=false;
			
			GradientDrawable gd = new GradientDrawable();
			Tjug[i]=new TextView(this);
			ll.addView(Tjug[i]);
			Tjug[i].setTextSize(0 ,(int) (0.6*TSize));
			Tjug[i].setTypeface(Typeface.DEFAULT_BOLD);
	        gd.setCornerRadius((float) (TSize/3.8));
			if(Build.VERSION.SDK_INT>=16) {Tjug[i].setBackground(gd);}
		    else {Tjug[i].setBackgroundDrawable(gd);}
			Tjug[i].setPadding((5*cpad)/7, 0, (5*cpad)/7, 0);
			Tjug[i].setOnClickListener(this);
			// All player labels share id 10000, so a click handler can recognise them by id.
			Tjug[i].setId(10000);

			GradientDrawable gd2 = new GradientDrawable();
			Tjmes[i]=new TextView(this);
			Tjmes[i].setVisibility(View.GONE);
			ll.addView(Tjmes[i]);
			Tjmes[i].setTextSize(0 ,(int) (0.6*TSize));
			Tjmes[i].setTypeface(Typeface.DEFAULT_BOLD);
	        gd2.setCornerRadius((float) (TSize/3.8));
	        if(Build.VERSION.SDK_INT>=16) {Tjmes[i].setBackground(gd2);}
		    else {Tjmes[i].setBackgroundDrawable(gd2);}
			Tjmes[i].setPadding((5*cpad)/7, 0, (5*cpad)/7, 0);
		}
		
		int p;
		for (p=0;p<12;p++){
    		Bcartas[p]=new ImageView(this);
    		ll.addView(Bcartas[p]);
    		Bcartas[p].getLayoutParams().width=anchoc+(2*cpad);
    		Bcartas[p].getLayoutParams().height=altoc+(2*cpad);
    		
    		GradientDrawable gd = new GradientDrawable();
    		gd.setCornerRadius((float) (altoc/18.0));
    		if(Build.VERSION.SDK_INT>=16) {Bcartas[p].setBackground(gd);}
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
		// The pile grows by one sepm step (scaled to the current card width) per 5 cards left
		// after one card per player.
		lllb.width=(int) (anchoc+Math.round((pbaraja-njugs)/5.0)*Math.round((sepm*anchoc)/oancho)+(2*cpad));
		Imonton.getLayoutParams().height=altoc+(2*cpad);

		RelativeLayout.LayoutParams lllm2 = (RelativeLayout.LayoutParams) Imonton.getLayoutParams();
		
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

		
		
		int padtap;
		
				
		padtap=cpad;
		
		Imonton.setPadding(padtap, padtap, padtap, padtap);
    	
		
		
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
		
		// The pile bitmap matches the pile view minus the padding on both sides, so drawing onto
		// monCan fills it exactly.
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
		
		
		// Rows are inserted at index 0, so looping from nc down to 0 leaves row 0 (the names) on
		// top. Cell ids are 100 + 10*row + column, which assumes fewer than 10 columns.
		for (int i=nc;i>=0;i--){
			TableRow.LayoutParams colPar = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			row = new TableRow(this);
			
			for (int h=njugs;h>=0;h--) { //h=0 -> titulos

				Tpuntos = new TextView(this);
				Tpuntos.setLayoutParams(colPar);
				float px=TSize;
				Tpuntos.setTextSize(0 ,(float) (0.705*px));
				Tpuntos.setPadding((int)(px/1.5), 0, (int)(px/1.5), 0);
				Tpuntos.setTypeface(Typeface.DEFAULT_BOLD);
				Tpuntos.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				
				Tpuntos.setId(100+(i*10)+h);
				String textP=null;
				if (h>0 && i==0){

					textP=nombre(h-1);
					
					int maxll=0;
					// Names are cut to fit the table: 38/njugs characters in landscape and
					// 24/njugs in portrait. For example, 4 players in portrait gives 6 characters.
					if (oland){maxll=38/njugs;}
					else{maxll=24/njugs;}
					
					if (textP.length()>=maxll){textP=textP.substring(0, maxll);}
					
					Tpuntos.setText(textP);
					Tpuntos.setTextColor(getResources().getColor(R.color.tmarcador));
				} else {
					if (h==0 && i>0){
						// The left column shows the hand size, or a letter code for special hands.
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
		
		// Bid buttons 0..12 get ids 1000+i; the suit buttons use ids 2001..2004.
		for (int i=0;i<13;i++){
			b[i]=creaboton(Integer.toString(i), 1000+i, TSize*2);
			    	
		}
		
		bpalos[0]=creaboton("O",2001,TSize*4);
		bpalos[1]=creaboton("C",2002,TSize*4);
		bpalos[2]=creaboton("E",2003,TSize*4);
		bpalos[3]=creaboton("B",2004,TSize*4);
		
		
		// A root-saved game only sets the cargar flag here. Otherwise a new or loaded game starts
		// now, and the saved "ncartas" is reset after a load.
		if ((Rootncartas!=0) && (!online)){cargar=true;}
		else{
			rcar=-1;
			nuevo(cargando);
			if (cargando){
				carga("");
				SharedPreferences.Editor ed = pref.edit();
				ed.putInt( "ncartas", 0 );
				ed.commit();
			}
			cargar=false;
			// In demo mode, if the human seat leads, the computer starts playing for it.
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
		
		findViewById(R.id.textPartida).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vd) {
				// The scoreboard opens only while play is not paused, or while a bid or the trump
				// choice in an auctioned hand is pending, and never during an animation.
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

		
		
		((ImageView) findViewById(R.id.imenu)).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View Vhome) {
				if (findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE){ocultamarc();}
				else{openContextMenu(findViewById(R.id.LayoutP));}
				getPackageName().equals("com.selbeno.pocha_on");
			}
		});
		
		
		
	    }

	
}
