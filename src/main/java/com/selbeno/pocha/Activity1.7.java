package com.selbeno.pocha;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Card-table screen for the human seat (hjug): dragging a card from the hand either reorders it or
 * plays it onto the table, a double tap sorts the hand, and a tap plays the card.
 */
public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnTouchListener {
    boolean pfinbaza;
    boolean pfinanimacion;
    boolean animacion;
    boolean vnombres;
    boolean solapar;
    int pbaraja;
    int[] ocartas;
    int[] cmano;
    int npunts;
    Handler HandlerOrd;
    float antx;
    float anty;
    int[] posivx;
    int mov;
    ImageView Imover;
    float posx;
    float posy;
    long antt;
    boolean movida;
    ImageView Imonton;
    int posmontonx;
    boolean oland;
    Bitmap rback;
    int rcar;
    int palotriunfo;
    int ncartas;
    int ncmes;
    int[] apuesta;
    int ojug;
    int vel;
    boolean pausado;
    int pausado2;
    int oposy;
    int njugs;
    int anchoc;
    int altoc;
    ImageView[] Bcartas;
    int cpad;
    int [] ncj;
    TextView[] Tjmes;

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
            String nombre;
            switch (palo) {
                case 1:
                    nombre = "oro";
                    break;
                case 2:
                    nombre = "cop";
                    break;
                case 3:
                    nombre = "esp";
                    break;
                default:
                    nombre = "bas";
                    break;
            }
            int oval = valor;
            // Values above 7 are shifted by 2 for the bitmap name, so valor 8 maps to image 10 and
            // valor 10 maps to image 12.
            if (oval > 7) oval = valor + 2;
            if (cartashd) {
                nombre = nombre + Integer.toString(oval) + "hd";
            } else nombre = nombre + Integer.toString(oval);
            return nombre;
        }
    }

    tcarta[][] cartasjug;
    tcarta[] cartasm;
    int ncarjug=12; // número de cartas por jugador
    int hjug=0;
    boolean sentidoreloj=false;

    @Override
    @SuppressLint("NewApi")
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch is swallowed so a second finger cannot start or move a drag.
        if (event.getPointerCount()>1) return true;

        if (event.getAction()==MotionEvent.ACTION_DOWN&&v.getId()==R.id.LayoutP) {
            if (findViewById(R.id.ScrollMarc).getVisibility()==View.VISIBLE) ocultamarc();
           // Two downs on the empty layout within 300 ms count as a double tap and sort the hand.
           if (event.getEventTime() - antt < 300) {
                ordcars();
                dcarjug(false);
            }
            antt = event.getEventTime();
            return true;
        }


        if (event.getAction()==MotionEvent.ACTION_MOVE&&mov!=-1) {
            if (mov>=0) {
                double xpc=getResources().getDisplayMetrics().xdpi;
                // The drag threshold is about 3% of an inch, so at 320 dpi it is 10 px, and never
                // less than 3 px.
                int move=(int) (0.03*xpc+1);
                if (move<3) move=3;
                // The floating copy replaces the real card only after the threshold is passed, so
                // a small jitter still counts as a tap.
                if (!movida) {
                    if (Math.abs(event.getX() - antx)>move||Math.abs(event.getY() - anty)>move) {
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

        // A drag starts only from a view whose id is a valid hand index (0..ncj[hjug]-1) and while
        // the score panel is hidden.
        if (event.getAction()==MotionEvent.ACTION_DOWN&&mov==-1) {
            antt=event.getEventTime();
            movida=false;
            if (v.getId()>=0&&v.getId()<ncj[hjug]&&findViewById(R.id.ScrollMarc).getVisibility()!=View.VISIBLE) {
                if (Build.VERSION.SDK_INT>=21) Imover.setElevation(10.0f);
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
                // A positive rpos means there is room left beside a full hand of ncarjug cards;
                // rpos then becomes the side margin used for the pile and side seats.
                double rpos=Width()-cpad*2-(ncarjug+posh-1)*cpad-(ncarjug+posh)*(anchoc+cpad*2.0);
                if ((int)rpos>0) {
                    if (njugs==3)
                        rpos=(int) ((Width()-((anchoc+cpad*2)*(ncarjug+1)+cpad*(ncarjug-1)))/3.0);
                    else {
                        rpos=(int) (((Width()-((anchoc+cpad*2)*ncarjug+cpad*(ncarjug-1)))/2.0-anchoc-cpad*2)/2.0);
                    }
                }
                else rpos=cpad*2;

                // The side column is capped at the larger of one card width plus padding and 10%
                // of the screen width.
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

                // posivx[i] is the left edge of slot i. It must match the drawn hand layout,
                // because the drop position on ACTION_UP is resolved against these edges.
                for (i=0;i<ncj[hjug];i++) { //comprobamos las zonas por posición
                    if (desp>0) {
                        // When there is free space, the cards are centered. Otherwise, in the
                        // branch below, they overlap evenly across the width.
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
                // A sentinel right edge, so slot i spans posivx[i]..posivx[i+1] even for the last
                // card.
                posivx[ncj[hjug]]=Width();
                // oposy is the top of the hand row: the last of posp+1 equal horizontal bands,
                // centered vertically within it.
                oposy=(int)(rdesp+(Height()-getStatusBarHeight())*limity/(double)(posp+1.0)*posp+((Height()-getStatusBarHeight())*limity/(double)(posp+1.0)-(altoc+cpad*2.0))/2.0);
                posy=oposy;
                posx=posivx[mov];

                // While betting is still open in this hand mode (cmano -2, no bet yet), the
                // dragged card shows its back, so the drag does not reveal it.
                if (cmano[npunts]==-2&&apuesta[hjug]==-1) Imover.setImageBitmap(rback);
                else Imover.setImageBitmap(numeros(cartasjug[hjug][mov]));
                // Clears the highlighted card, if any, so the highlight does not stay on a slot
                // that may move.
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
                    // Playing by drag is only tried while the game is not paused for another
                    // player's turn.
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
                        // When cards remain in the deck, the pile occupies the left side, so drops
                        // over it are excluded through pvis.
                        if (ncartas!=pbaraja) {
                            if ((njugs==6||njugs==4)&&!oland) pvis=0;
                            else pvis = posmontonx + Imonton.getLayoutParams().width - posp2;
                        }
                        // altura de la zona de la mesa donde se juega la carta
                        double limitpos=(Height()-getStatusBarHeight())*limity/(double)(posp+1.0)*((double)posp-1.0)+((Height()-getStatusBarHeight())*limity/(double)(posp+1.0)-(altoc+cpad*2.0))/2.0;
                        if ((posy+altoc) < oposy) {
                            if ((((posx + anchoc > 0 && pvis == 0 && posp2 == 0) || (posx > posp2 + pvis)) && ((posx + anchoc < Width() - posp2) || (posx < Width() && posp2 == 0)))
                                    || ((posx > posp2 + pvis) && (posx < Width()) && (njugs == 3) && (sentidoreloj))
                                    || ((posx + anchoc > 0) && (posx + anchoc < Width() - posp2) && (pvis == 0) && (njugs == 3) && (!sentidoreloj))) {
                                if (posy<limitpos+altoc&&posy+altoc>limitpos) {
                                    mov = -1;
                                    // Playing by drag goes through the same click path as a tap,
                                    // so the same validity checks in JugClick apply.
                                    v.performClick();
                                    return true;
                                }
                            }
                        }
                    }
                    int position=-1;
                    // Only drops low enough to overlap the hand row are treated as reordering.
                    if (posy > oposy-altoc) {
                        for (int i=0;i<ncj[hjug];i++) {
                            // The last matching slot wins, and a drop left of the first edge maps
                            // to slot 0.
                            if ((i!=mov-1&&(posx>posivx[i]&&posx<posivx[i+1]))||(i==0&&posx<posivx[i])) {
                                position = i;
                            }
                        }
                    }
                    if (position != -1) {
                        if (position != mov) {
                            int i;
                            tcarta copycard = cartasjug[hjug][mov];
                            if (position <mov) {
                                // When moving left, landing past a slot's left edge inserts the
                                // card after that slot.
                                if (!(posx<posivx[position])) position++;
                                // The cards in between shift one place to open the target slot.
                                // The moved card is saved in copycard before they are overwritten.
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
            // A short press without movement is a click, and a press held over 700 ms is a long
            // click.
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
        if (rcar>=0) {
            setBackgroundEmpty(Bcartas[rcar]);
            rcar=-1;
        }
        // Exchange sort: suits go in ascending order with the trump suit last, and within a suit
        // cards are ordered by their ocartas rank, not their raw valor.
        for (int i=0;i<ncj[hjug];i++) {
            for (int i2=i+1;i2<ncj[hjug];i2++) {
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
        // A nonzero pausado2 means a trick animation is showing. A tap skips it, redraws the table
        // and restores any pending bet or dialogs instead of playing a card.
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
                    // A result of 0 means the card may be played. Other codes select which rule
                    // message is shown.
                    int valid=cartavalida(cartasjug[hjug],ncj[hjug],posC);
                    if (valid==0) { //comprobamos si puede echar una carta
                        psonido(R.raw.echar);
                        if (rcar>=0) {
                            setBackgroundEmpty(Bcartas[rcar]);
                            rcar=-1;
                        }
                        // The count is decremented first, so the shift loop below reads i+1 at
                        // most at the old last index.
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
                        // When the table holds one card per player, the trick is complete, so the
                        // closing step waits longer with animation off (vel/1.5) than with it on
                        // (vel/2).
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
                                // The callback acts only if the game is still paused at the time
                                // it runs. Otherwise a stale post is ignored.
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

}
