package com.selbeno.pocha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {

    ImageView Imonton;
    TextView[] Tjmes, Tjug;
    ImageView[] Icartasm;
    ImageView[][] Icartas;
    ImageView[] Bcartas;
    ImageView Imover;
    int ordpri, uordpri;
    int sepm, mordpri;
    int njugs, ncartas;
    int npunts, ncarjug = 12;
    int hjug = 0;
    boolean sentidoreloj = false;
    int[] apuesta;
    int[] ncj;
    int cmarcador;
    int anchoc;
    int altoc;
    int TSize;
    Canvas monCan;
    double oancho;
    int palotriunfo, posmontonx;
    boolean oland;
    boolean vnombres;
    boolean solapar;
    int pbaraja;
    Bitmap rback;
    tcarta[] carta;
    tcarta[][] cartasjug;

    public class tcarta {
        int valor;
        int palo;
        int plus;
        int mplus;

        public tcarta(int valor, int palo) {
            this.valor = valor;
            this.palo = palo;
        }

        public String getbitmapname() {
            String pname;
            if (this.palo == 1) {
                pname = "oro";
            } else if (this.palo == 2) {
                pname = "cop";
            } else if (this.palo == 3) {
                pname = "esp";
            } else pname = "bas";
            int vcarta = this.valor;
            // Values above 7 are raised by two in the image name, so value 8 maps to image 10 and
            // value 10 to image 12, skipping two numbers between 7 and the next image.
            if (this.valor > 7) vcarta += 2;
            if (cartashd) return pname + Integer.toString(vcarta) + "hd";
            return pname + Integer.toString(vcarta);

        }
    }


    protected void selactjug(int jugador, int antjug) {
        // -1 means there is no previous player whose label needs resetting.
        if (antjug != -1) {
            if (ncj[antjug] != 0 && gtjug[antjug])
                ((GradientDrawable) Tjug[antjug].getBackground()).setColor(0xff999999);
            else setTextEmpty(Tjug[antjug]);
        }
        GradientDrawable bcolor = (GradientDrawable) Tjug[jugador].getBackground();
        // Yellow marks the local player's label only when that label is drawn over the cards, the
        // player leads, and still holds cards; otherwise the leader gets white and everyone else
        // black.
        if ((cmano[npunts] == -2 || jugador == hjug) && gtjug[jugador] && mordpri == jugador && ncj[jugador] != 0)
            bcolor.setColor(0xffffff00);
        else {
            if (jugador == mordpri)
                bcolor.setColor(0xffffffff);
            else {
                bcolor.setColor(0xff000000);
            }
        }
    }


    int cpad;

    //*********************************************************
    //dibuja los naipes en el mazo para simular el reparto
    public void dcarmon() {
        int i;
        Bitmap imcart;
        // The canvas is cleared with CLEAR mode first, otherwise the previous, larger stack would
        // remain visible under the new one.
        monCan.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        if (palotriunfo == 0) imcart = rback;
        else imcart = numeros(carta[pbaraja - 1]);
        // Draws about one back for every five cards still in the deck, so with 40 cards and 12
        // dealt it draws round(28/5.0)+1 = 7 overlapping images; the stack shrinks as dealing
        // proceeds.
        for (i = 0; i <= Math.round((pbaraja - ncartas) / 5.0); i++) {
            // Each image is shifted left by one step of sepm*anchoc/oancho pixels from a start set
            // by the deck size minus players, so the topmost image lands leftmost and the pile
            // looks stacked.
            monCan.drawBitmap(imcart, (int) (Math.round((pbaraja - njugs) / 5.0) * Math.round(sepm * anchoc / oancho) - i * Math.round(sepm * anchoc / oancho)), 0, null);
        }
        Imonton.invalidate();
        // Once every card in the deck has been dealt, the deck view is hidden instead of drawing
        // an empty pile.
        if (ncartas >= pbaraja) Imonton.setVisibility(View.GONE);
        else Imonton.setVisibility(View.VISIBLE);
    }

    boolean cartashd;

    int IntTcarta;

    public void setTextEmpty(TextView item)
    {GradientDrawable greenDrawable=(GradientDrawable) item.getBackground();
        greenDrawable.setColor(Color.TRANSPARENT);
    }
    public void setBackgroundEmpty(ImageView item)
    {GradientDrawable greenDrawable=(GradientDrawable) item.getBackground();
        greenDrawable.setColor(Color.TRANSPARENT);
    }
    public void setBackgroundColor(ImageView item,int color)
    {GradientDrawable greenDrawable=(GradientDrawable) item.getBackground();
        greenDrawable.setColor(color);
    }

    int cmano[];
    boolean[] gtjug;
    int mov;
    boolean movida;


    //***********************************************
    //dibuja los naipes del jugador
    public void dcarjug(boolean borrar) {
        int jugador, ls, libre, xpos, i, x1, x2;
        double spl;
        double fh;
        int squ;
        int njjs;
        double sep, desp;
        int sep2;
        // A card left mid-drag is restored to its slot and the floating copy hidden before layout,
        // and mov is reset so the next drag starts clean.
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
        // The hand row sits in the last of squ+1 equal horizontal bands of the usable height,
        // centred vertically within that band by half the leftover space after the card height and
        // padding.
        double sepcar = arriba + (double) (Height() - getStatusBarHeight())*fh / (squ+ 1) *squ+(((double) (Height() - getStatusBarHeight()) *fh / (squ+1)
                - (altoc+cpad*2))/2) ;
        sep2 = Width() - 2 * cpad - (ncarjug+njjs-1) * cpad;
        if ((int) (sep2 - (ncarjug+njjs) * (anchoc + cpad*2.0)) > 0) {
            // With three players in landscape, the side margin splits the free width into thirds
            // to leave room for one extra card slot beside the hand.
            if (njugs==3) ls = (int) ((Width() -( (anchoc + 2*cpad) * (ncarjug +1)+cpad*(ncarjug-1) ))/ 3.0);
            else ls = (int) (((Width() -( (anchoc + 2*cpad) * ncarjug+cpad*(ncarjug-1) )) / 2.0 - anchoc - cpad*2) / 2);
        } else {
            ls = cpad*2;
        }
        // The side margin is capped so that margin plus one card never exceeds the larger of a
        // card plus three paddings or a tenth of the screen width.
        if (ls + anchoc + cpad*2 > Math.max(anchoc+cpad*3, 0.1 * Width()))
            ls = (int) (Math.max(anchoc+cpad*3, 0.1 * Width()) - anchoc - cpad*2);
        //ancho entre cartas
        if (njugs==3 && oland) {sep = ls*2 + anchoc + cpad*2; desp = sep;} else {
            if (oland && solapar) sep=(anchoc+cpad*2*(spl+1))*njjs; else sep=0;
            desp = 0;}
        // libre is the gap left per slot when the cards are laid side by side; if it is zero or
        // negative, the cards are spread evenly across the width and overlap instead.
        libre = (int) ((Width() - sep - cpad*2 - cpad*spl*(ncj[jugador]-1) - ncj[jugador]*(anchoc + cpad*2.0)) / (ncj[jugador]+1));
        for (i = 0; i < ncarjug; i++) {
            if (i < ncj[jugador]) {
                // While bids are being placed in this round type, the hand shows face down until
                // this player has bid.
                if (cmano[npunts] == -2 && apuesta[jugador] == -1)
                    Icartas[jugador][i].setImageBitmap(rback);
                else Icartas[jugador][i].setImageBitmap(numeros(cartasjug[jugador][i]));
                RelativeLayout.LayoutParams parm0 = (RelativeLayout.LayoutParams) Icartas[jugador][i].getLayoutParams();
                if (libre > 0) {
                    xpos = (int) ((Width() - desp - ((anchoc+cpad*2)* ncj[jugador] + cpad*spl * (ncj[jugador]-1))) / 2 + i * (int) (anchoc + cpad*(spl+2)));
                    sep = 0;
                }
                else xpos = (int) (i * (Width() - sep - anchoc - cpad*2) / (ncj[jugador] - 1));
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
                if (i == 0) {
                   if (njugs==3) { if (sentidoreloj) x1= (int) (xpos+desp); else x1=xpos;} else x1 = (int) (xpos+sep/2);
                } else x1 = vnc;
            } else {

                Icartas[jugador][i].setVisibility(View.GONE);
                Bcartas[i].setVisibility(View.GONE);
                x1 = vnc;
            }
            // vnc keeps the x of the first visible card so the name label can be placed from it
            // after the loop.
            vnc = x1;
        }

        // With an empty hand, the label is centred where a single card would have been.
        if (ncj[hjug]==0) {
            x2 = (int) ((Width()-desp-(anchoc+cpad*2))/2);
            if (njugs == 3 && sentidoreloj) x2=(int) (x2+desp);
        } else x2=vnc;
        RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) Tjug[jugador].getLayoutParams();
        if (Math.round(sepm * anchoc / oancho)<1) ls=-1; else if (Math.round(sepm * anchoc / oancho)==1) ls=0; else ls=1;
        // When the screen is too short to fit the label under the cards, or IntTcarta is 94 or
        // more, the label is drawn over the bottom of the cards on a grey background, and gtjug
        // records that so selactjug keeps the matching colour.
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

        // The label and the dragged card are raised so the card images do not cover them.
        Tjug[hjug].bringToFront();
        Imover.bringToFront();
        RelativeLayout rrs = findViewById(R.id.LayoutP);
        rrs.requestLayout();
        rrs.invalidate();
    }


    //****************************************************************
    //dibuja los naipes jugados en la apuesta
    public void dcarmes(tcarta[] carmes, int mano, boolean borrar, int jmar) {

        int ls, sl, sep, xpos, nj, j, x, x1;
        double spl=0.5;
        double njugs1;
        float l;

        int squ=3;

        if (oland) {
            njugs1 = 1;
            squ=2;
            if (njugs >= 4 && solapar) {
                if (cartashd) spl=1.5;
            } else spl = 2;
            // In landscape, sep reserves the same side strip used for the margin in dcarjug, plus
            // one padding.
            sep=(int) Math.max(anchoc+cpad*3, 0.1 * Width())+ cpad;


        } else {
            njugs1 = 0.937;
            //espacio en alto ocupado alos jugadores
            if (njugs>=5) {squ = njugs-2; }
           sep = 0;
        }
        sl = 0;
        // While cards are still in the deck, the played cards start to the right of the deck view,
        // except in portrait with four or six players.
        if (ncartas != pbaraja) {if (oland || (njugs != 6 && njugs != 4)) sl=posmontonx+Imonton.getLayoutParams().width-sep;
        }

        // Played cards sit in band squ-1 of squ+1 bands, just above the band used by the hand.
        double yaltura=  (double) (Height()- getStatusBarHeight()) * njugs1/ (squ+1) *(squ-1)+(((double) (Height()- getStatusBarHeight()) * njugs1/ (squ+1)- (altoc+cpad*2))/2) ;
        double libre = Width()-sl-sep*2-((anchoc+cpad*2)*mano + Math.round(cpad*spl*(mano-1)));
        for (nj = 0; nj < njugs; nj++) {
            if (nj < mano) {
                Icartasm[nj].setImageBitmap(numeros(carmes[nj]));
                RelativeLayout.LayoutParams parm0 = (RelativeLayout.LayoutParams) Icartasm[nj].getLayoutParams();
                if (libre >0) {
                    xpos = (int) (sl+sep + libre / 2 + nj * Math.round(anchoc + cpad * (spl+2)));
                } else {
                    // Cards are spread to fill the row when they do not fit side by side; this
                    // divides by mano-1, so a single played card reaching here would divide by
                    // zero.
                    xpos = Math.round(sl + sep + (Width() -sl -sep*2 - anchoc - cpad*2) * nj / (mano - 1));
                }

                parm0.setMargins(xpos, (int) yaltura, 0, 0);
                Icartasm[nj].setLayoutParams(parm0);
                Icartasm[nj].setPadding(cpad,cpad,cpad,cpad);
                Icartasm[nj].setVisibility(View.VISIBLE);
                if (vnombres || borrar) {
                    RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) Tjmes[nj].getLayoutParams();
                    l = Math.round(sepm * anchoc / oancho);
                    if (l<1) ls=-1; else if (l==1) ls=0; else ls=1;
                    if (!(IntTcarta<94) || (altoc+yaltura +cpad*1.5+ TSize > Height() - getStatusBarHeight())) {
                        ((GradientDrawable)Tjmes[nj].getBackground()).setColor(0xff999999);
                        parm.setMargins(xpos+cpad*2, (int) ((altoc + yaltura+cpad- TSize)), 0, 0);
                    } else {
                        setTextEmpty(Tjmes[nj]);
                        parm.setMargins(xpos + cpad, (int) (altoc + yaltura + cpad), 0, 0);
                    }
                    // The label index is the seat counted from the player who led, wrapping past
                    // njugs, so slot nj names the player who played that card; borrar uses the
                    // previous leader uordpri.
                    if (borrar) j = nj + uordpri; else j = nj + ordpri;
                    if (j >= njugs) j -= njugs;
                    Tjmes[nj].setText(nombre(j));
                    if (cmarcador==1)
                    {x= Color.rgb(0, 0 , 0);
                        x1=Color.rgb(255, 255 , 255);}
                    else
                    {x=Color.rgb(255, 255 , 255);
                        x1= Color.rgb(0, 0 , 0);}
                    // When redrawing, the player jmar is shown in the contrasting colour to the
                    // other names, and cmarcador chooses which of black or white is the normal
                    // one.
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

}
