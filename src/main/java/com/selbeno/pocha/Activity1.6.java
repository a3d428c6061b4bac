package com.selbeno.pocha;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener
{
	
	int palotriunfo,ncmes,ordpri,uordpri,ncarjug=12,hjug=0,ujgan,cpad,pbaraja,njugs,altoc,anchoc,ncartas,posmontonx,ojug,vel;
	ImageView Imover,Imonton;
	boolean pausado,pfinbaza,pfinanimacion,demostracion,sentidoreloj=false,animacion,oland,vnombres,solapar,cartashd;
	int[] ncj,bazas;
	tcarta[] cartasm,ucartasm;
	ImageView[] Icartasm;
	TextView[] Tjmes;
	public class tcarta
	{
		int valor;
		int palo;
		int plus,mplus;
		public tcarta(int v,int p)
		{
			this.valor=v;
			this.palo=p;
		}
		public String getbitmapname()
		{
			String straux="";
			if (this.palo==1) {straux="oro";}
			else if (this.palo==2) {straux="cop";}
			else if (this.palo==3) {straux="esp";}
			else {straux="bas";}
			int tp=this.valor;
			if (tp>7) {tp+=2;}
			if (cartashd){return straux+Integer.toString(tp)+"hd";}
			else {return straux+Integer.toString(tp);}
		}
	}
	int[] ocartas;
//o		0   1   2   3   4   5   6   7   S   C   R   i
	public void finbaza(tcarta[] cartas,boolean verant)
	{
		// When replaying the previous trick (verant) the table count, scores and last-trick copy
		// stay untouched and the stored winner ujgan is reused.
		if (!verant) {ncmes=0;uordpri=ordpri;}
		int bazag=0;
		for (int i=0;i<njugs;i++)
		{
			if (!verant) 
			{
				ucartasm[i].valor=cartas[i].valor;
				ucartasm[i].palo=cartas[i].palo;
			}
			// The winner so far is replaced by a higher card of its own suit, or by a trump when
			// it is not a trump itself; with no trump played the lead suit of cartas[0] wins.
			if  
			(((ocartas[cartas[i].valor]>ocartas[cartas[bazag].valor])&&(cartas[i].palo==cartas[bazag].palo))||
				((cartas[i].palo==palotriunfo))&&(cartas[i].palo!=cartas[bazag].palo))
					 {bazag=i;}
			if ((vnombres)||(verant)) Tjmes[i].setVisibility(View.GONE);
		}
		int auxilg;
		if (!verant) 
		{
			// bazag is an offset from the first player of the trick, so it wraps modulo njugs;
			// e.g. ordpri=3, bazag=2, njugs=4 gives player 1.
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
			if (oland) {if ((njugs>=4)&&(solapar)) if (cartashd) propdes=1.5; else propdes=0.5; else propdes=2;bb=(int)Math.max(cpad*3+anchoc,Width()*(0.1))+cpad;despdes=1;disper=2;}
			else {propdes=0.5;despdes=0.937;if (njugs>=5) disper=njugs-2; else disper=3;bb=0;}
			// Vertical start of the cards on the table: the usable height is split into 1+disper
			// rows and the cards sit centred in the row just after disper-1 full rows.
			double sp=(((double)(Height()-getStatusBarHeight())*despdes)/((double)1+disper))*(disper-1)+(((Height()-getStatusBarHeight())*despdes)/(1+disper)-(altoc+2*cpad))/2;
			int[] posxfin=new int[njugs];
			TranslateAnimation[] animacion=new TranslateAnimation[njugs];
			double posfx,posfy;
			if (oland)
			{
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
			// When a deck pile is still drawn on screen, the cards start to its right, so its
			// right edge minus the margin bb becomes the left offset b.
			if ((ncartas!=pbaraja)&&((!((njugs==6)||(njugs==4)))||oland))	b=posmontonx+Imonton.getLayoutParams().width-bb;
			else {b=0;}
			int s1=Width()-b;
			int sptot=2*bb;
			sptot+=(anchoc+2*cpad)*njugs+Math.round(cpad*propdes*(njugs-1));
			// Extra width left over after all cards and gaps fit is split evenly on both sides; if
			// nothing is left the cards spread across the width instead.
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
					// Divides by njugs-1, so at least two players are required here.
					posxfin[i]=Math.round(b+bb+(Width()-b-2*bb-anchoc-2*cpad)*i/(njugs-1));
				}
				// Each card moves from its own table slot to the common target, so the deltas
				// differ per card.
				animacion[i]=new TranslateAnimation(0,(float) (posfx-posxfin[i]),0,(float) (posfy-sp));
				animacion[i].setInterpolator(new LinearInterpolator()); // Establecer tipo de interpolador
				animacion[i].setRepeatCount(0); // Número de repeticiones
				animacion[i].setDuration(vel/3); // tiempo en milisegundos
			}
			// Only the last card's listener ends the trick; all animations share the same
			// duration, so the other cards are finished by then too.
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
			// Cards are raised above the other views so they stay visible while sliding
			// off-screen.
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
		int jager=0;
		if (ncmes==0) {jager=ordpri;}
		else 
		{
			// Next player follows the last one who played, wrapping to 0 after njugs-1; a new
			// trick starts with its leader ordpri instead.
			jager=ojug+1;
			if (jager==njugs) {jager=0;}
		}
		boolean allfilded=true;
		boolean alldeck=true;
		for (int i=0;i<njugs;i++) 
		{
			// Every hand one short of ncarjug means a card still needs dealing; every hand empty
			// ends the round.
			if (ncj[i]!=ncarjug-1) {allfilded=false;}
			if (ncj[i]!=0) {alldeck=false;}
		}
		if (allfilded) dar();
		if (alldeck) finalmano();
		else if (!(online)&&(jager!=hjug)) 
		{
			ordenador(jager,vel);
		}	
		else 
		{
			selactjug(hjug,ojug);
			if (demostracion) JugDemo(2*vel);
		}
	}
	/**
	 * Checks a proposed card against the cards already on the table (cartasm[0..ncmes-1]) and the
	 * hand cartas[0..tm-1]; 0 means cartaact may be played, any other value names the rule it
	 * breaks: 1 or 2 follow suit (1 also beating the best card), 4 overtrump, 3 trump, 6 no
	 * applicable rule.
	 */
	public int cartavalida(tcarta[] cartas,int tm,int cartaact)
	{
		// The first card of a trick is always valid.
		if (ncmes==0) return 0;
		int trim=-1;
		for(int i=0;i<ncmes;i++)
		{
			// trim is the index of the highest trump on the table, -1 when there is none.
			if (cartasm[i].palo==palotriunfo) {if (trim==-1||ocartas[cartasm[i].valor]>ocartas[cartasm[trim].valor]) trim=i;}
		}
		boolean triunfa=false;
		boolean trcartam=false;
		for (int i=0;i<tm;i++)
		{
			if (cartas[i].palo==palotriunfo) 
			{
				triunfa=true;
				if (trim!=-1 && ocartas[cartas[i].valor]>ocartas[cartasm[trim].valor]) {trcartam=true;}
			}
		}
		int ptrim=0;
		for(int i=0;i<ncmes;i++)
		{
			// ptrim is the highest card of the lead suit on the table; mcam is set when the hand
			// can equal or beat it.
			if (cartasm[i].palo==cartasm[0].palo) {if (ocartas[cartasm[i].valor]>ocartas[cartasm[ptrim].valor]) ptrim=i;}
		}
		boolean cam=false;
		boolean mcam=false;
		for (int i=0;i<tm;i++)
		{
			if (cartas[i].palo==cartasm[0].palo) {cam=true;if (ocartas[cartas[i].valor]>=ocartas[cartasm[ptrim].valor]) mcam=true;}
		}
		// With no lead-suit card and no trump able to win, any card is allowed.
		if (!cam&&((!triunfa)||(trim!=-1)&&!trcartam)) {
			return 0;
			}
		if (!cam) 
		{
			if (cartas[cartaact].palo==palotriunfo) 
			{
				if (trim==-1) return 0;
				else if (!trcartam||ocartas[cartas[cartaact].valor]>ocartas[cartasm[trim].valor]) return 0;
			}
		}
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
}
