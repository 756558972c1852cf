/*
 * Wraps a timestamp string in the form yyyyMMdd HH:mm ss or yyyyMMdd HH:mm, with slashes stripped
 * on construction. Tags come either from the current clock or from a string that create(String)
 * has checked. The getters then slice fixed character positions out of the value, and createDate,
 * compareTime and calcTimeDifference turn it into Date arithmetic or an hour-minute comparison.
 * Equality and hashing go by the value string alone, so two tags with the same text are
 * interchangeable as map keys.
 */
package jp.velsaza.signal;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.velsaza.common.UtilResource;

// -------------------------------------------------------------------
/**
 * タグ情報をカプセル化済みの文字列クラスです。<br>
 * データ種別毎の時間情報を保持します。
 */
public class Tag
    implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    //  タグ値
    //  タグはyyyyMMdd HH:mm ss(秒あり）またはyyyyMMdd HH:mm(秒なし）である
    private String m_value;

    //  コンストラクタ
    public Tag() {
        // The default tag is the current time with seconds, so it is always the 17-character form.
        m_value = getNowDateTime();
    }

    public Tag(String pTag) {
        // Slashes are removed, so yyyy/MM/dd HH:mm becomes the 14-character form. The rest is
        // stored unchecked, because only create(String) validates.
        m_value = pTag.replace("/", "");
    }

    //  オブジェクトの完全コピーを作成する
    public Tag clone() {
        // Builds the copy through the String constructor instead of Object.clone; strings are
        // immutable, so sharing the value string still gives an independent copy.
        Tag returnValue = new Tag(m_value);
        return returnValue;
    }

    //  オブジェクトが同値であるか？
    //  ※タグ値が等しいならtrue
    public boolean equals(Object pOther) {
        if (pOther == null) {
            return false;
        }
        // A tag whose value is null equals nothing, not even another tag with a null value.
        if (getValue() == null) {
            return false;
        }
        if (pOther instanceof Tag) {
            Tag other = (Tag)pOther;
            return getValue().equals(other.getValue());
        }
        return false;
    }

    //  HashCode
    public int hashCode() {
        return m_value.hashCode();
    }

    // ------------------------------------------------------------------
    /**
     * システムタグを作成します。
     */
    public static Tag create() {
        return new Tag();
    }

    // ------------------------------------------------------------------
    /**
     * 指定した文字列からタグを作成します。
     *
     * @exception TagFormatException タグ文字列が不正です。
     */
    public static Tag create(String pTag)
        throws TagFormatException {

        //  文字列を検査する
        if (!checkTagStringFormat(pTag)) {
            // The message is the resource text with index 0 followed by the rejected input as
            // given, slashes included.
            throw new TagFormatException(
                    new StringBuilder(String.valueOf(
                    UtilResource.getErrMsg("rtl_exception", TagFormatException.class, 0)))
                    .append(pTag).toString());
        }

        return new Tag(pTag);
    }

    // ------------------------------------------------------------------
    /**
     * 指定した文字列の書式をチェックします。
     */
    private static boolean checkTagStringFormat(String pTag) {
        //  "/" は除去する
        String tag = pTag.replace("/", "");
        //  [yyyyMMdd HH:mm ss]
        if (tag.length() == 17) {
            // The pattern is exactly 17 characters wide, so on a 17-character string find can only
            // succeed by matching the whole string. For example, 12345678 09:30 15 passes, while a
            // letter anywhere fails. Digits are not range-checked, so 99 in the hour position also
            // passes.
            Pattern p1 = Pattern.compile("([0-9]{8} [0-9]{2}:[0-9]{2} [0-9]{2})");
            Matcher m1 = p1.matcher(tag);
            if (m1.find()) {
                return true;
            }
        }
        //  [yyyyMMdd HH:mm]
        if (tag.length() == 14) {
            // Same idea for the 14-character form without seconds; any other length after slash
            // removal is rejected.
            Pattern p2 = Pattern.compile("([0-9]{8} [0-9]{2}:[0-9]{2})");
            Matcher m2 = p2.matcher(tag);
            if (m2.find()) {
                return true;
            }
        }
        //  Error
        return false;
    }

    // ------------------------------------------------------------------
    /**
     * 現在日時のタグ値文字列を取得します。
     */
    public static String getNowDateTime() {
        // A new formatter per call means no SimpleDateFormat instance, which keeps internal state,
        // is shared between callers; the result uses the default time zone.
        Date date = new Date();
        //  時間もタグ値として追加する
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm ss");
        return formatter.format(date);
    }

    // ------------------------------------------------------------------
    /**
     * 日付を取得します。
     */
    public String getDate() {
        // Every getter assumes this layout: positions 0 to 7 hold the date digits, 8 a space, 9 to
        // 13 HH:mm, 14 a space and 15 to 16 the seconds.
        return m_value.substring(0, 8);
    }

    // ------------------------------------------------------------------
    /**
     * 年を取得します。
     */
    public String getYear() {
        return m_value.substring(0, 4);
    }

    // ------------------------------------------------------------------
    /**
     * 月を取得します。
     */
    public String getMonth() {
        return m_value.substring(4, 6);
    }

    // ------------------------------------------------------------------
    /**
     * 日を取得します。
     */
    public String getDay() {
        return m_value.substring(6, 8);
    }

    // ------------------------------------------------------------------
    /**
     * 時分を取得します。
     */
    public String getTime() {
        return m_value.substring(9, 14);
    }

    // ------------------------------------------------------------------
    /**
     * 時分秒を取得します。
     */
    public String getTimeSeconds() {
        // Returns everything from position 9, so HH:mm ss for a 17-character tag and just HH:mm
        // for a 14-character one.
        return m_value.substring(9);
    }

    // ------------------------------------------------------------------
    /**
     * 時を取得します。
     */
    public int getHour() {
        return Integer.parseInt(m_value.substring(9, 11));
    }

    // ------------------------------------------------------------------
    /**
     * 分を取得します。
     */
    public int getMinutes() {
        return Integer.parseInt(m_value.substring(12, 14));
    }

    // ------------------------------------------------------------------
    /**
     * 秒を取得します。
     */
    public int getSecond() {
        // Tags without seconds are 14 characters, so any longer value is read as having seconds at
        // 15 to 16, and a shorter one reports 0.
        if (m_value.length() > 14) {
            return Integer.parseInt(m_value.substring(15, 17));
        } else {
            return 0;
        }
    }

    // ------------------------------------------------------------------
    /**
     * タグ値をセットします。
     */
    public void setValue(String pValue) {
        // Stores the value as given, with neither the slash removal of the String constructor nor
        // the check of create(String).
        m_value = pValue;
    }

    // ------------------------------------------------------------------
    /**
     * 保持されているタグ値を取得します。
     */
    public String getValue() {
        return m_value;
    }

    // ------------------------------------------------------------------
    /**
     * タグをYYYY/MM/DD形式の文字列で取得します。
     */
    public String getFormattedDate() {
        return new StringBuilder(getYear()).append("/")
            .append(getMonth()).append("/").append(getDay()).toString();
    }

    // ------------------------------------------------------------------
    /**
     * タグ文字列が指す日付のカレンダーを取得します。
     *
     * @deprecated 本関数の使用は非推奨です。カレンダーからではなくDateオブジェクトを取得して下さい。
     */
    @Deprecated
    public Calendar getCalendar() {
        int year = Integer.parseInt(getYear());
        // Calendar months count from 0, so the tag's month 01 is set as 0 and 12 as 11.
        int month = Integer.parseInt(getMonth()) - 1;
        int date = Integer.parseInt(getDay());
        int hourOfDay = getHour();
        int minute = getMinutes();
        int second = getSecond();
        Calendar returnValue = Calendar.getInstance();
        returnValue.set(year, month, date, hourOfDay, minute, second);

        return returnValue;
    }

    // ------------------------------------------------------------------
    /**
     * タグ文字列が指す日付のDateオブジェクトを生成します。<br>
     * 解析できない場合はnullを返します。
     */
    public Date createDate() {
        try {
            String format = "yyyyMMdd HH:mm ss";
            // A 14-character value lacks seconds and needs the shorter pattern; every other length
            // is parsed with the seconds pattern, and unparseable values yield null instead of an
            // exception.
            if (m_value.length() == 14) {
                format = "yyyyMMdd HH:mm";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date returnValue = sdf.parse(m_value);

            return returnValue;

        } catch (ParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------
    /**
     * 指定した時刻と、このタグの日時との前後関係をint値で返します。<br>
     * ０：　同一時刻<br>
     * －１：現在時刻 < 指定時刻 <br>
     * ＋１：現在時刻 > 指定時刻　<br>
     */
    public int compareTime(String pTime)
        throws TagFormatException {

        // Accepts only a five-character HH:mm string. Hours come from positions 0 to 1 and minutes
        // from 3 to 4, and the character at 2 is not examined.
        if (pTime.length() != 5) {
            throw new TagFormatException(
                new StringBuilder(String.valueOf(
                UtilResource.getErrMsg("rtl_exception", TagFormatException.class, 1)))
                    .append(pTime).toString());
        }

        try {
            int hour = Integer.parseInt(pTime.substring(0, 2));
            int min = Integer.parseInt(pTime.substring(3, 5));

            // Hours decide first and minutes only break a tie. For example, a 09:30 tag against
            // 09:45 has equal hours, and 30 is neither greater than nor at least 45, so the result
            // is -1. With equal minutes the >= test gives 0.
            if (getHour() > hour) {
                return 1;
            }
            if (getHour() < hour) {
                return -1;
            }

            if (getMinutes() > min) {
                return 1;
            }
            if (getMinutes() >= min) {
                return 0;
            }
            return -1;

        } catch (NumberFormatException e) {
            // A non-numeric hour or minute, whether in pTime or in this tag's own value, is
            // reported with the same message as a wrong length.
            throw new TagFormatException(
                    new StringBuilder(String.valueOf(
                    UtilResource.getErrMsg("rtl_exception", TagFormatException.class, 1)))
                    .append(pTime).toString());
        }
    }

    // ------------------------------------------------------------------
    /**
     *  指定された日時タグとの差分時間を計算します。
     *
     *  @return     差分時間「秒」
     */
    public long calcTimeDifference(Tag pOther) {
        Date thisDate = this.createDate();
        Date otherDate = pOther.createDate();

        // Order does not matter because of the absolute value, and integer division drops leftover
        // milliseconds: 09:30 00 against 09:31 30 gives 90000 ms, so 90.
        return Math.abs(thisDate.getTime() - otherDate.getTime()) / 1000L;
    }

}
