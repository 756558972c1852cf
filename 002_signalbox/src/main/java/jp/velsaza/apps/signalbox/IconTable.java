/*
 * Static registry that maps each NmIcon key to an Icon loaded from GIF files in the signal image
 * folder on the classpath. init must run before get, because get returns null while the table has
 * not been built; each later init call replaces the table with newly loaded images. The four
 * connection icons carry offsets of (23, 22) or (77, 22); every other entry has zero offsets.
 */
package jp.velsaza.apps.signalbox;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import jp.velsaza.signal.NmIcon;

public class IconTable
{
    /**
     * Null until init runs; Hashtable rejects null keys, so get with a null key throws instead of
     * returning null.
     */
    private static Hashtable<NmIcon,Icon> m_iconTable;
    
    protected final static String IMAGEFOLDER="/jp/velsaza/signal/image/";
    
    /**
     * Each call loads every image again and swaps in a new table, so references taken from the old
     * table stay valid but are no longer shared.
     */
    public static void init()
    {
        m_iconTable=new Hashtable<NmIcon,Icon>();
        
        m_iconTable.put(NmIcon.CAPSULE,new Icon(getImage(IMAGEFOLDER+"capsule.gif")));
        m_iconTable.put(NmIcon.OPTIMIZE,new Icon(getImage(IMAGEFOLDER+"optimize.gif")));
        m_iconTable.put(NmIcon.CONN_IN,new Icon(getImage(IMAGEFOLDER+"conn_in.gif"),23,22));
        m_iconTable.put(NmIcon.CONN_IN_ACT,new Icon(getImage(IMAGEFOLDER+"conn_in_act.gif"),23,22));
        m_iconTable.put(NmIcon.CONN_OUT,new Icon(getImage(IMAGEFOLDER+"conn_out.gif"),77,22));
        m_iconTable.put(NmIcon.CONN_OUT_ACT,new Icon(getImage(IMAGEFOLDER+"conn_out_act.gif"),77,22));
        m_iconTable.put(NmIcon.SELECT,new Icon(getImage(IMAGEFOLDER+"select.gif")));
        m_iconTable.put(NmIcon.SELECT_I,new Icon(getImage(IMAGEFOLDER+"select_i.gif")));
        m_iconTable.put(NmIcon.SELECT_O,new Icon(getImage(IMAGEFOLDER+"select_o.gif")));
        m_iconTable.put(NmIcon.ENTRY,new Icon(getImage(IMAGEFOLDER+"entry.gif")));
        m_iconTable.put(NmIcon.RESULT,new Icon(getImage(IMAGEFOLDER+"result.gif")));
        m_iconTable.put(NmIcon.IPARAM,new Icon(getImage(IMAGEFOLDER+"iparam.gif")));
        m_iconTable.put(NmIcon.OPARAM,new Icon(getImage(IMAGEFOLDER+"oparam.gif")));
        m_iconTable.put(NmIcon.ZEROTO100,new Icon(getImage(IMAGEFOLDER+"zeroto100.gif")));
        m_iconTable.put(NmIcon.BLOCK,new Icon(getImage(IMAGEFOLDER+"block.gif")));
        m_iconTable.put(NmIcon.FILTER,new Icon(getImage(IMAGEFOLDER+"filter.gif")));
        
        m_iconTable.put(NmIcon.BOLLINGERBAND,new Icon(getImage(IMAGEFOLDER+"bollingerband.gif")));    // ボリンジャーバンド
        m_iconTable.put(NmIcon.CANDLESTICK10,new Icon(getImage(IMAGEFOLDER+"candlestick10.gif")));  // キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK20,new Icon(getImage(IMAGEFOLDER+"candlestick20.gif")));  // キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK30,new Icon(getImage(IMAGEFOLDER+"candlestick30.gif")));  // キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK60,new Icon(getImage(IMAGEFOLDER+"candlestick60.gif")));  // キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK90,new Icon(getImage(IMAGEFOLDER+"candlestick90.gif")));   // キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK120,new Icon(getImage(IMAGEFOLDER+"candlestick120.gif")));// キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK180,new Icon(getImage(IMAGEFOLDER+"candlestick180.gif")));// キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK240,new Icon(getImage(IMAGEFOLDER+"candlestick240.gif")));// キャンドルスティック
        m_iconTable.put(NmIcon.CANDLESTICK1440,new Icon(getImage(IMAGEFOLDER+"candlestick1440.gif")));// キャンドルスティック
        m_iconTable.put(NmIcon.CHANNEL,new Icon(getImage(IMAGEFOLDER+"channel.gif")));               // チャンネルブレイク
        m_iconTable.put(NmIcon.CROSSOVER,new Icon(getImage(IMAGEFOLDER+"crossover.gif")));         // クロスオーバー
        m_iconTable.put(NmIcon.CROSSUNDER,new Icon(getImage(IMAGEFOLDER+"crossunder.gif")));         // クロスアンダー
        m_iconTable.put(NmIcon.EXCEEDBORDER,new Icon(getImage(IMAGEFOLDER+"exceedborder.gif")));         // 上限、下限ブレイク
        m_iconTable.put(NmIcon.FALL,new Icon(getImage(IMAGEFOLDER+"fall.gif")));         // 低下
        m_iconTable.put(NmIcon.INNERRANGE,new Icon(getImage(IMAGEFOLDER+"innerrange.gif")));         // 範囲内
        m_iconTable.put(NmIcon.LEVEL,new Icon(getImage(IMAGEFOLDER+"level.gif")));         // レベル
        m_iconTable.put(NmIcon.LINE,new Icon(getImage(IMAGEFOLDER+"line.gif")));         // ライン
        m_iconTable.put(NmIcon.LITERAL,new Icon(getImage(IMAGEFOLDER+"literal.gif")));         // リテラル
        m_iconTable.put(NmIcon.RISE,new Icon(getImage(IMAGEFOLDER+"rise.gif")));         // 上昇
        m_iconTable.put(NmIcon.SMA,new Icon(getImage(IMAGEFOLDER+"sma.gif")));         // 単純移動平均
    }
    
    
    
    
    
    private static ImageIcon getImage(String p_fileName)
    {
        // The path starts with "/", so it is resolved from the classpath root rather than relative
        // to this class's package.
        URL url=IconTable.class.getResource(p_fileName);
        return new ImageIcon(url);
    }
    
    public static Icon get(NmIcon p_key)
    {
        if(m_iconTable == null)
        {
            return null;
        }
        // Keys that init never put into the table also yield null.
        return m_iconTable.get(p_key);
    }
}
