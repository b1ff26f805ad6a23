package com.welverex.sns.game.data.bean;

/**
 * Game message: the cards were opened.
 */
public class GameOpenCard {
    private String biggest_cards;
    private String card;

    public String getBiggest_cards() {
        return biggest_cards;
    }

    public String getCard() {
        return card;
    }
}
