package cn.brivovia.live.event;

/**
 * 货币增加或减少
 */
public class CurrencyChangeEvent {
}
