package com.selbeno.pocha;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
	public class tcarta {
		int mplus,plus,valor,palo;

		public tcarta(int valor,int palo){
			this.valor=valor;
			this.palo=palo;
		}

		// Nombre del recurso drawable de la carta (palo + número, "hd" si se usan cartas HD)
		public String getbitmapname(){
			String s;
			if(palo==1)
				s="oro";
			else if(palo==2)
				s="cop";
			else if(palo==3)
				s="esp";
			else
				s="bas";
			int v=valor;
			// Values above 7 skip two numbers in resource names, so valor 8..10 map to 10..12.
			if(v>7)
				v+=2;
			if(cartashd)
				return s+Integer.toString(v)+"hd";
			return s+Integer.toString(v);
		}
	}
	//variables nivel
	static final int maxcarjug=12;
	int ncarjug=12,hjug=0;
	static final int maxjugs=6;
	static final int maxpunts=100;
	int njugs,nivel[]=new int[6],color;
	boolean sentidoreloj=false,ordenar=false,dobleoros,doblecopas,tripleoros;
	float tipojug[]=new float[6];
	double oalto,oancho;
	int anchoc,altoc,caro;
	int TSize,ojug,oposy,posmontonx,rcar;
	boolean oland;
	Bitmap monBmp,rback;
	Bitmap bcarta[][];
	Canvas monCan;
	//variables juego
	tcarta cartasm[]=new tcarta[6],carta[]=new tcarta[48],cartasjug[][]=new tcarta[6][12],ucartasm[]=new tcarta[6];
	TextView Tjug[]=new TextView[6];
	TextView Tjmes[]=new TextView[6];
	ImageView Icartasm[]=new ImageView[6],Imover,Icartas[][]=new ImageView[6][12],Bcartas[]=new ImageView[12],Imonton;
	int cpad=15,ncpocha,ncartas,palotriunfo,ncmes,ncj[]=new int[6],vel=1000;
	int ordpri,mordpri,uordpri;
	String name="",msgonline="";
	String nombres[]=new String[6];
	int ctapete=0,cdorso=0,cmarcador=0;
	boolean nofiligrana=false;

	boolean gtjug[]=new boolean[6];
	int ujgan=-1;
	//variables global
	boolean pausado=false,pfinbaza=false,pfinanimacion=false,sonido=true,mospar=true,mospun=true,animacion=true,cargar=true,salir=false,demostracion=false,finmano=false,dep=false,numgrandes=true,vnombres=false,solapar=true,cartashd=false;
	int pausado2=0;
	final double oaltold=110,oanchold=80;
	final double oaltohd=351,oanchohd=229;
	final int sepmhd=6,sepmld=2;
	int pbaraja=40;
	int sepm;
	int vcartas[]=new int[]{0,11,0,10,0,0,0,0,2,3,4},ocartas[]=new int[]{0,10,1,9,2,3,4,5,6,7,8},cmano[]=new int[100];
	AlertDialog alertDialog=null;
	MediaPlayer mp;
	Handler HandlerOrd;

	final int vtriunfo=4;
	double vpcartas[]=new double[]{0,10,0.50,9,1,1.5,2,2.5,3,3.5,4};
	int npunts;
	int bazas[]=new int[6];
	int puntos[][]=new int[6][100];
	float antx=0,anty=0;
	int[] posivx = new int[13];
	int mov=-1;
	int apuesta[]=new int[6];
	float posx=0,posy=0;
	long antt=0;
	boolean movida=false;
	int IntTcarta=0;
	Menu omenu=null;
	View b[]=new View[13],bpalos[]=new View[4];
	double[][] pvalor = {{ },{},{},{0.737,0,0.479,0.004,0.009,0.017,0.051,0.086,0.168,0.298},{0.600,0.006,0.300,0.007,0.008,0.012,0.018,0.034,0.068,0.149},{ 0.445,0.001,0.122,0.002,0.004,0.006,0.012,0.013,0.015,0.072},{ 0.239,0,0.071,0.001,0.002,0.003,0.005,0.009,0.011,0.020}};		
	double[][] ptriunfo = {{ },{},{},{1.000,0,0.922,0.580,0.605,0.620,0.640,0.728,0.758,0.841},{1.000,0.510,0.900,0.520,0.530,0.540,0.610,0.650,0.710,0.82},{1.000,0.510,0.870,0.520,0.530,0.540,0.564,0.607,0.622,0.764},{1.000,0,0.835,0.333,0.371,0.374,0.448,0.528,0.589,0.698}};

	public Activity1(){
		bcarta=new Bitmap[10][4];
	}
	
	public Bitmap numeros (tcarta carta) {
		// Bitmaps are cached per value and suit; valor and palo must be 1..10 and 1..4 or the
		// index is out of range.
		if(bcarta[carta.valor-1][carta.palo-1]==null)
			bcarta[carta.valor-1][carta.palo-1]=cnumeros(carta);
		return bcarta[carta.valor-1][carta.palo-1];
	}	
	public Bitmap cnumeros (tcarta carta) {
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(carta.getbitmapname(), "drawable",getPackageName()));

		Paint paint=new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		// Configura una matriz para escalar el bitmap
		Matrix matrix=new Matrix();
		// Scales from the source card size oancho x oalto to the on-screen size anchoc x altoc.
		matrix.postScale((float)(anchoc/oancho),(float)(altoc/oalto));

		// Crea un bitmap vacio
		Bitmap bitmapmap=Bitmap.createBitmap(anchoc,altoc,bitmap.getConfig());

		// Crea este new bitmap de la canvas
		Canvas canvas=new Canvas(bitmapmap);

		// Dibuja el bitmap original en la canvas, usando la matrix
		canvas.drawBitmap(bitmap,matrix,paint);		
		if(cartashd&&numgrandes){
			int vc=carta.valor;
			// Same 8..10 to 10..12 mapping as the resource names, so the corner number matches the
			// card.
			if(vc>=8)
				vc+=2;
			int p1,p2=14;
			// One-digit numbers are drawn further right (p1 10) than two-digit ones (p1 7); p2
			// places the corner background.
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
			bitmap=bitmapm;
			// El 3 lleva un fondo propio en la esquina superior
			if(vc==3)
			 if(carta.palo==4)
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.b3b);
			 else		
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.b3o);

			// t1 can be the special 3 background, while t1r always uses the plain one, so the
			// rotated corner never gets the 3 variant.
			Bitmap t1=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
			Bitmap t1r=Bitmap.createBitmap(bitmapm,0,0,bitmapm.getWidth(),bitmapm.getHeight(),matrix,true);

			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.BLACK);
			p.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
			p.setFlags(Paint.FILTER_BITMAP_FLAG);
			p.setAntiAlias(true);
			// Text size and offsets are in source-card units (37, 40, 10) times the scale, so they
			// follow the card size.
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
		for(int i=0;i<pbaraja;i++){
			// Value 0 marks a free slot for the shuffle below, so all pbaraja cards must be
			// cleared first.
			carta[i].valor=0;
			carta[i].palo=0;
			carta[i].mplus=-1;
			carta[i].plus=0;
		}
		for(int i=1;i<=pbaraja/4;i++)
			for(int j=1;j<=4;j++){
				// Picks the r-th still-empty slot, r in 1..remaining; remaining is pbaraja minus
				// the (i-1)*4+j-1 cards already placed. For pbaraja 40, the first draw is 1..40
				// and the last is 1..1, so every slot gets exactly one card.
				int r=(int)(Math.random()*(pbaraja+1-(i-1)*4-j)+1);
				int n=0;
				for(int k=0;k<pbaraja;k++)
					if(carta[k].valor==0&&++n==r){
						carta[k].valor=i;
						// With a 36-card deck the value 2 is skipped: draw values 2..9 become
						// 3..10, so value 1 and 3..10 are dealt.
						if(pbaraja==36&&i>=2)
							carta[k].valor++;
						carta[k].palo=j;
					}
			}
		ncmes=0;
		// Trumps take the suit of the last card in the deck; with ncarjug*njugs below pbaraja that
		// card is never dealt.
		palotriunfo=carta[pbaraja-1].palo;
		for(int i=0;i<njugs;i++){
			// Wraps the seat index so dealing starts at ordpri and goes round, e.g. njugs 4,
			// ordpri 2 gives seats 2,3,0,1.
			int jug=ordpri+i;
			if(jug>=njugs)
				jug-=njugs;
			ncj[jug]=ncarjug;
			for(int k=0;k<ncj[jug];k++)
				cartasjug[jug][k]=carta[ncarjug*i+k];
		}
		ncartas=ncmes+ncarjug*njugs;
		if(ordenar&&!online)
			ordcars();
	}
	
	public int getStatusBarHeight() { 
	      return getIntent().getExtras().getInt("StatusBar",0);
	}
	@SuppressLint("NewApi")
	public int Height(){
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		DisplayMetrics realMetrics=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
		boolean ncerrado=oland;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
			ncerrado=(realMetrics.heightPixels<=realMetrics.widthPixels||realMetrics.heightPixels==0);

		int posx=0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&ncerrado)
		{

			Point size=new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);
			posx=size.y;
			// When the usable and real metrics disagree on orientation, the display size is taken
			// as rotated and the other axis is used.
			if((metrics.widthPixels>metrics.heightPixels&&realMetrics.widthPixels<realMetrics.heightPixels)||
			   (metrics.widthPixels<metrics.heightPixels&&realMetrics.widthPixels>realMetrics.heightPixels))
				posx=size.x;
		}
		// Falls back to sizes passed in the intent extras; getExtras must not be null here.
		if(0==posx){
			Bundle kb=getIntent().getExtras();
			int alto=kb.getInt("Height",metrics.heightPixels);
			int ancho=kb.getInt("Width",metrics.widthPixels);
			// Portrait takes the larger side as the height, landscape the smaller.
			posx=(metrics.heightPixels>metrics.widthPixels)?Math.max(alto,ancho):Math.min(alto,ancho);
			if((posx!=alto)&&metrics.widthPixels-alto>0)
				posx-=metrics.widthPixels-alto;
		}
		return posx;
	}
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
			// Width gets back the difference that Height takes away in the same case, so both stay
			// matched.
			if((posx!=ancho)&&metrics.widthPixels-alto>0)
				posx+=metrics.widthPixels-alto;
		}
		  return posx;		
	}
}
