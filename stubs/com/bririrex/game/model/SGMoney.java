/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

import java.math.BigDecimal;

/** An amount of money held in fen (1/100 yuan). */
public class SGMoney {
    private final long fen;

    public SGMoney(long fen) {
        this.fen = fen;
    }

    /** 600 fen gives 6.00. */
    public BigDecimal valueOfRMBYuan() {
        return BigDecimal.valueOf(fen, 2);
    }
}
