package rendabex.mfortune;

/**
 * Holds in-memory horoscope data.
 * 
 */
public class SignEntry
{
  String sign;        // 牡羊座
  /**
   * Index into MainMIDlet.signIconPaths for this sign's icon.
   */
  int signIndex;      // 0
  String[] goods;     // { "積極", "工作犀利", "敢拚敢衝" }
  String goodType;    // 優
  String badType;     // 缺
  String[] luckyColors; // { "熱情的紅" }
  int[] luckyNumbers; // { 1, 4, 5 }
  String luckyDay;
  String[] bads;      // { }
  String luckyItem;
  /**
   * Sign indices, numbered the same way as signIndex.
   */
  int[] goodLovers;   // { 8, 0 } ... where 0-1-2-3-4... are Arien, ...
  int[] badLovers;    // { 3, 5, 7, 9, 11 }
  String marriageDate;    // ex: 7月11日
}
