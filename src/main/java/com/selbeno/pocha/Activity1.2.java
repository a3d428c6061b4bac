package com.selbeno.pocha;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1  extends  recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {

    ImageView Imover;
    int TSize;
    int altoc;
    int anchoc;
    int njugs;
    int npunts;
    double oancho;
    boolean oland;
    Bitmap rback;
    int sepm;
    int ncarjug = 12;
    boolean sentidoreloj = false;
    tcarta cartasjug[][];
    ImageView Icartas[][];
    TextView Tjug[];
    int cpad;//padding carta
    int[] ncj;
    boolean gtjug[];
    boolean solapar;
    int cmano[];
    int IntTcarta;

    // Coloca las cartas del jugador i y su etiqueta segun el numero de jugadores y la orientacion
    public void dcarord(int i) {
        // Places the cards and name label of player i. ncj[i] must stay within 0..ncarjug, and
        // Icartas needs at least ncarjug slots for row i.
        int xPrimera = this.cpad;
        double solape;
        double escala;
        int filas;
        double altoUtil;
        int huecos;
        // In landscape, the gap factor drops to 0.5 only for a full hand without solapar. Portrait
        // always uses 0.5 and keeps the lower 0.937 of the usable height.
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
        if (!oland) {
            int fila;
            if (njugs == 6) {
                // With six players in portrait, seats 0 and 3 go on row 1, seats 2 and 4 on row 2,
                // and seats 1 and 5 on row 3.
                fila = (i != 1 && i != 5) ? ((i != 2 && i != 4) ? 1 : 2) : 3;
            } else if (njugs == 5) {
                fila = (i != 1 && i != 4) ? 1 : 2;
            } else if (njugs == 4 || (njugs == 3 && !sentidoreloj)) {
                fila = i == 2 ? 1 : 2;
            } else {
                fila = i;
            }
            // The usable height is split into filas+1 equal bands, and the card block is centred
            // in band fila. For example, 900 px with altoUtil 1.0 and filas 2 gives 300 px bands;
            // a 100 px block on row 1 gets y = 0 + (300 - 100) / 2 = 100.
            y = (Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) * (fila - 1)
                    + ((Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) - (altoc + cpad * 2)) / 2.0;
        } else {
            y = ((Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) - (altoc + cpad * 2)) / 2.0;
        }
        // yUltima is the same centring applied to band number filas, which is the last band. Side
        // columns run from yPrimera to this value.
        double yUltima = (Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) * filas
                + ((Height() - getStatusBarHeight()) * altoUtil / (filas + 1.0) - (altoc + cpad * 2)) / 2.0;
        double yPrimera;
        if (njugs >= 5) {
            // With five or more players, a side column starts a third of the way from the top row
            // down to the bottom of the last band plus the label. This keeps the column clear of
            // the top row.
            yPrimera = (altoc + yUltima + cpad * 2 + TSize - y) / 3.0 + y;
        } else {
            yPrimera = y;
        }
        int margen;
        // This checks whether ncarjug+huecos padded cards, with their gaps, fit in one row. If
        // they don't, the side margin falls back to two paddings.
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
        // The margin is capped so that margin plus one padded card never exceeds the larger of one
        // card plus three paddings or a tenth of the width.
        if (margen + anchoc + cpad * 2 > Math.max(anchoc + cpad * 3, Width() * 0.1)) {
            margen = (int) (Math.max(anchoc + cpad * 3, Width() * 0.1) - anchoc - cpad * 2);
        }
        double anchoLateral = 0.0;
        double desplazamiento;
        // With three players in landscape, one side column reserves twice the margin plus a card.
        // The centred row is then pushed past it through desplazamiento.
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
                // A value of -2 in cmano[npunts] shows card faces; any other value shows backs.
                if (cmano[npunts] == -2) {
                    Icartas[i][carta].setImageBitmap(numeros(cartasjug[i][carta]));
                } else {
                    Icartas[i][carta].setImageBitmap(rback);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Icartas[i][carta]
                        .getLayoutParams();
                int x;
                if (enColumna) {
                    // The side column sits at the right edge for seat 1 counter-clockwise or for
                    // the last seat clockwise. Otherwise it sits at the left margin.
                    if ((i == 1 && !sentidoreloj) || (i == njugs - 1 && sentidoreloj)) {
                        x = Width() - margen - anchoc - cpad * 2;
                    } else {
                        x = margen;
                    }
                    if (ncj[i] > 1) {
                        double rango = yUltima - yPrimera;
                        // If the column has room, cards are stacked at their natural spacing and
                        // the stack is centred. If not, they are spread evenly, overlapping,
                        // between yPrimera and yUltima.
                        if (rango / (ncj[i] - 1) > altoc + cpad * 2) {
                            y = (int) (altoc + cpad * (solape + 2.0)) * carta
                                    + (yPrimera + (rango - ((cpad * 2 + altoc) * (ncj[i] - 1)
                                    + cpad * solape * (ncj[i] - 1))) / 2.0);
                        } else {
                            y = yPrimera + rango / (ncj[i] - 1) * carta;
                        }
                    } else {
                        // A single card is centred in the column. This avoids dividing by
                        // ncj[i]-1.
                        y = yPrimera + (yUltima - yPrimera) / 2.0;
                    }
                } else {
                    if (hueco > 0) {
                        if (njugs == 6 && oland) {
                            if ((i == 4 && !sentidoreloj) || (i == 2 && sentidoreloj)) {
                                // Six players in landscape split the width into thirds, and each
                                // top hand is centred in its own third. The (1-escala) terms share
                                // the scale loss across the thirds.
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
                                // These seats are centred in the middle half of the width.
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
                            // When overlapped, the first card starts at the area start and the
                            // last ends at its far edge. The step is therefore the remaining width
                            // divided by ncj[i]-1.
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
                    // With three players clockwise in landscape, the side column is on the left,
                    // so the row is shifted right by its width.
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
                // The x of the first card anchors the name label when the hand is not empty.
                if (carta == 0) {
                    xPrimera = x;
                }
            } else {
                // GONE, not INVISIBLE, so that unused slots take no layout space.
                Icartas[i][carta].setVisibility(View.GONE);
            }
        }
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
        double proporcion = Math.round(sepm * anchoc / oancho);
        int comparaEscala = proporcion < 1.0 ? -1 : proporcion == 1.0 ? 0 : 1;
        // The label goes below the cards unless IntTcarta is 94 or more, or unless it would run
        // past the usable height. In those cases it overlaps the bottom of the card.
        if (IntTcarta < 94 && !(y + altoc + cpad * 1.5 + TSize > Height() - getStatusBarHeight())) {
            // etiqueta debajo de las cartas
            setTextEmpty(Tjug[i]);
            layoutParams.setMargins(margen + cpad, (int) (y + altoc + cpad * 1.5), 0, 0);
            // gtjug records which placement was used for this player.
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
        // This order matters: it runs after the cards are brought to front, so the label stays
        // over them and Imover stays above everything.
        Tjug[i].bringToFront();
        Imover.bringToFront();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.LayoutP);
        // Margins changed on the layout params take effect only after a new layout pass.
        layout.requestLayout();
        layout.invalidate();
    }
}
