package zallavo.REGQUOTE.liquidatori2009;

import zallavo.REGQUOTE.generale2009.Modello;

/**
 * Modello di assistenza che liquida con i liquidatori di questo package.
 * Le sottoclassi (es. modCQS.ModelloCQS09) vengono create per riflessione con il costruttore
 * senza argomenti.
 */
public abstract class ModelloLiquidazione extends Modello
{
}
