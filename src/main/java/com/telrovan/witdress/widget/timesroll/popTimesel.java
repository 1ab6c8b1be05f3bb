/*
 * Shows a bottom PopupWindow where the user picks a date, a time, a week or a signed duration on a
 * row of ScrollTexts wheels, and reports the result through Igettime. SetpopTimesel maps the mode
 * code tp to a wheel set (mTypesc) and a header format (mTypeshow), turns the digit string into
 * mgs, parses the start time into two Calendars, then builds the view tree and shows it. Each
 * wheel pick goes through msel into SetTopTextview, which rebuilds mcalendarafter from every
 * wheel's scTag and redraws the header. A second panel swaps wheel sets, header formats or city
 * hour offsets. Confirm formats the result according to the original digit string mgsold and
 * closes the popup.
 */
package com.telrovan.witdress.widget.timesroll;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrovan.witdress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class popTimesel {

    LinearLayout.LayoutParams mlpm;
    LinearLayout.LayoutParams mlpw;

    Activity mc;
    PopupWindow mPopupWindow;

    /**
     * Base size unit in pixels: a wheel row is 4 units tall, the popup 35 units and the top bar 5
     * units, and the text sizes are multiples of it.
     */
    int m_M;
    int mtextsizeF3;
    int mtextsizeF4;
    int mtextsizeF5;
    int mcolor_all = Color.parseColor("#666666");

    String mtimeini = "";
    /**
     * One character per wheel, left to right; SetTopTextview reads 0 year, 1 month, 2 day, 3 hour,
     * 4 minute, 6 week of year, 7 weekday, 8 day count and 9 before/after.
     */
    String mgs = "01234";
    /**
     * Set once in SetpopTimesel; the panel rewrites mgs but not this copy, so the confirm output
     * keeps following the wheel set the caller asked for.
     */
    String mgsold = "01234";//保存原始的

    /**
     * Supplies the row texts for each wheel type, year, month and calendar kind.
     */
    getSCdata mgetSCdata;

    Cnongli mCnongli;
    /**
     * Stays fixed after Getdate: it is the base for durations and the default hour and minute in
     * lunar mode.
     */
    Calendar mcalendarIni;//初始化时间
    Calendar mcalendarafter;//选择后的时间

    popTimesel.Igettime mIgettime;
    TextView mtv1;//日历返回按钮
    TextView mtv2;//时间内容  按钮
    TextView mtv21;
    TextView mtv3;//确认按钮

    /**
     * Records which button opened the panel: true for the left button, whose choices change the
     * wheel set, and false for the header, whose choices change only the display.
     */
    boolean bscClick = false;
    /**
     * Offset in milliseconds last added in lunar or duration mode; duration mode makes it negative
     * when "before" is chosen.
     */
    long mdic = 0;
    /**
     * Indexed by wheel position, so at most ten wheels can be built.
     */
    int[] mColorsc = new int[]{Color.parseColor("#333333"), Color.parseColor("#444444"), Color.parseColor("#555555"), Color.parseColor("#888888"), Color.parseColor("#999999"), Color.parseColor("#999999"), Color.parseColor("#999999"), Color.parseColor("#999999"), Color.parseColor("#333333"), Color.parseColor("#444444")};


    LinearLayout lvpent, pmain;
    LinearLayout lvfather;
    LinearLayout lvfather2;

    int mtp = 0;//1 反 -1 ,2 反 -2,3 周 -3,4  时间日 -4
    /**
     * Selected row per wheel position, filled by msel; it is reallocated each time CreateSc runs.
     */
    int[] mSelSCindex = null;
    /**
     * Wheels in the same left-to-right order as the characters of mgs.
     */
    ScrollTexts[] mscool = null;
    /**
     * Header format: 1 solar, 2 lunar, 3 year and week, 4 difference from the start time.
     */
    int mTypeshow = 0;
    /**
     * Wheel set and calendar kind, using the same 1 to 4 codes as mTypeshow.
     */
    int mTypesc = 0;

    String mshowtype = "";

    /**
     * Whole hours taken away from mcalendarafter after a city is chosen from the left button's
     * panel.
     */
    int mhoursdicsc = 0;//点击抽数据的 时间
    /**
     * Stored negated, so subtracting it in SetTopTextview adds the city's hours back.
     */
    int mhoursdictxt = 0;//点击文字外里的数据 (-)负数

    /**
     * Called once from the confirm button, just before the popup closes.
     */
    public interface Igettime {
        void Gettime(popTimesel.enttime result);
    }

    /**
     * Result passed to Igettime: formatted text, a numeric date string, zodiac animal, lunar
     * title, star sign and the raw milliseconds.
     */
    public class enttime {
        public String output_txt;
        public String output_value;
        public String outshu;
        public String outnl;
        public String outxingzuo;
        public long mtimelong;

        @Override
        public String toString() {
            // Joins the text, the value, the star sign and the animal in that order, with no
            // separators.
            return this.output_txt + this.output_value + this.outxingzuo + this.outshu;
        }
    }

    /**
     * Millisecond start time is formatted down to minutes, so its seconds and milliseconds are
     * dropped before Getdate parses it back.
     */
    public popTimesel(int m_M, String gettime, int tp, View view, long m_time, Activity c, String showtype, Igettime Igettime) {
        Date curDate = new Date(m_time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mtimeini = formatter.format(curDate);
        SetpopTimesel(m_M, gettime, tp, view, mtimeini, c, showtype, Igettime);
    }

    /**
     * timeini must match "yyyy-MM-dd HH:mm"; if it does not, Getdate starts from the current time.
     */
    public popTimesel(int m_M, String gettime, int tp, View view, String timeini, Activity c, String showtype, Igettime Igettime) {
        SetpopTimesel(m_M, gettime, tp, view, timeini, c, showtype, Igettime);
    }


    //创建滚动条
    void CreateSc(LinearLayout lvpent) {


        // Rebuilds every wheel from scratch, so it can run again after the panel changes mgs or
        // mTypesc.
        lvpent.removeAllViews();

        int len = mgs.length();
        mSelSCindex = new int[len];
        mscool = new ScrollTexts[len];
        int year = mcalendarafter.get(Calendar.YEAR);
        int month = mcalendarafter.get(Calendar.MONTH) + 1;
        int day = mcalendarafter.get(Calendar.DAY_OF_MONTH);

        int mhour = mcalendarafter.get(Calendar.HOUR_OF_DAY);
        int mmin = mcalendarafter.get(Calendar.MINUTE);
        int msec = mcalendarafter.get(Calendar.SECOND);
        // Calendar counts weeks from 1, and the week wheel's rows start at 0.
        int mweekoy=(mcalendarafter.get(Calendar.WEEK_OF_YEAR) - 1);
        int mday_w = mcalendarafter.get(Calendar.DAY_OF_WEEK);
        Log.w("fae","i"+mday_w);
        // Calendar counts Sunday as 1, so subtracting 2 puts Monday at row 0 and Saturday at 5;
        // Sunday comes out as -1 and takes the last row, 6.
        mday_w = mday_w - 2;
        if(mday_w==-1){mday_w=6;}
        Log.w("fae",year+"-"+day+month+"AAp"+mday_w+"-"+mweekoy+"--"+mTypesc);


        int i = 0;
        /*mTypesc 1阳历 2 农历 3 周 4 时长*/
        getSCdata.ECaltype caltype = getSCdata.ECaltype.eENGLISH;
        // Only lunar mode asks getSCdata for lunar rows; the week and duration modes get solar
        // data.
        if (mTypesc == 2) {
            caltype = getSCdata.ECaltype.eCHINA;
        }
        // Lunar date of the current selection, used only for the lunar wheels' starting rows.
        Cnongli.enongli mennongli = mCnongli.e2c(year, month, day);
        Log.w("selv", mennongli.myearn + "n" + mennongli.mmonthn + "n" + mennongli.mdayn);
        Log.w("selv", mgs + "=" + mTypesc);
        for (i = 0; i < len; i++) {
            LayoutParams mlpmt = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            mlpmt.weight = 1;
            int m_type = Integer.parseInt(String.valueOf(mgs.charAt(i)));
            // In duration mode the hour wheel is asked for its rows with year and month 0, since
            // its contents do not depend on a date.
            if (mgs.contains("9") && m_type == 3) {
                mscool[i] = new ScrollTexts(mc, mgetSCdata.getDatas(m_type, 0, 0, caltype), m_M);
            } else {
                mscool[i] = new ScrollTexts(mc, mgetSCdata.getDatas(m_type, year, month, caltype), m_M);
            }
            // Every wheel reports its picks to the shared msel listener; the scTag set below tells
            // the listener which wheel fired.
            mscool[i].setSel(msel);
            scTag scc = new scTag();
            scc.mscindex = i;
            scc.msType = m_type;
            mscool[i].setLayoutParams(mlpmt);
            mscool[i].setBackgroundColor(mColorsc[i]);
            lvpent.addView(mscool[i]);

            //获取阳历
            int[] sel = new int[]{year - 1921, month - 1, day - 1, mhour, mmin, msec, mweekoy, mday_w, 0};
            // Lunar mode replaces only the year, month and day slots, using the lunar values
            // directly as row indexes.
            if (mTypesc == 2) {//农历
                if (m_type == 0) {
                    sel = new int[]{mennongli.myearn - 1921, month - 1, day - 1, mhour, mmin, msec, mweekoy, mday_w, 0};
                } else if (m_type == 1) {
                    sel = new int[]{year - 1921, mennongli.mmonthn, day - 1, mhour, mmin, msec, mweekoy, mday_w, 0};
                } else if (m_type == 2) {
                    sel = new int[]{year - 1921, month - 1, mennongli.mdayn, mhour, mmin, msec, mweekoy, mday_w, 0};
                }
            }

            // Wheel sets with a day count or a direction always start at row 0 and never read sel,
            // so type 9 never indexes past its nine slots.
            int idingwei = ((mgs.contains("9")) || (mgs.contains("8"))) ? 0 : sel[m_type];
            moveto(idingwei, mscool[i]);
            scc.msselIndex = idingwei;
            mscool[i].setTag(scc);
        }


    }


    //顶部按钮
    void CreateTopbt(LinearLayout llmain) {

        //左侧返回
        LayoutParams mlpmt = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        // Top margin of one unit; the middle block and the confirm button use the same value, so
        // all three line up.
        mlpmt.setMargins(0, m_M, 0, 0);
        mlpmt.weight = 1;
        mtv1 = new TextView(mc);
        mtv1.setLayoutParams(mlpmt);
        // Placeholder label; SetpopTimesel replaces it from mnam once the popup is built.
        mtv1.setText("阳历");
        mtv1.setGravity(Gravity.CENTER);
        mtv1.setBackgroundColor(Color.parseColor("#FFAA66"));
        mtv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtextsizeF4);
        mtv1.setTextColor(Color.BLACK);
        llmain.addView(mtv1);
        mtv1.setTag(new Boolean(false));
        mtv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel in wheel-set mode: mpanle will change mTypesc or mhoursdicsc.
                bscClick = true;
                lvfather.setVisibility(View.GONE);
                lvfather2.setVisibility(View.VISIBLE);
                showFather();

            }
        });

        //中间显示
        mlpmt = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        mlpmt.setMargins(m_M, m_M, 0, 0);
        mlpmt.weight = 4;

        // The whole middle block is the click target, so the label and the header text both open
        // the panel.
        LinearLayout llhtr = new LinearLayout(mc);
        llhtr.setOrientation(LinearLayout.HORIZONTAL);
        llhtr.setLayoutParams(mlpmt);
        llmain.addView(llhtr);

        //水平
        {
            LayoutParams mlptt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            mtv21 = new TextView(mc);
            mtv21.setLayoutParams(mlptt);
            mtv21.setPadding(m_M, 0, 0, 0);
            mtv21.setBackgroundResource(R.drawable.btrec_rleft);
            mtv21.setGravity(Gravity.CENTER);
            mtv21.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtextsizeF4);
            llhtr.addView(mtv21);

            mlptt = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            mlptt.weight = 1;

            mtv2 = new TextView(mc);
            mtv2.setLayoutParams(mlptt);
            mtv2.setTag(new Boolean(false));
            // Placeholder only; SetTopTextview overwrites it before the popup is first seen.
            mtv2.setText("1900-9-09");
            mtv2.setGravity(Gravity.CENTER);
            mtv2.setBackgroundColor(Color.WHITE);
            mtv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtextsizeF4);
            mtv2.setTextColor(Color.BLACK);

            llhtr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same panel in display mode, so choices change mTypeshow or
                    // mhoursdictxt.
                    bscClick = false;
                    lvfather.setVisibility(View.GONE);
                    lvfather2.setVisibility(View.VISIBLE);
                    showFather();

                }
            });
            llhtr.addView(mtv2);
        }


        //右侧 确定
        mlpmt = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        mlpmt.setMargins(0, m_M, 0, 0);
        mlpmt.weight = 1;

        // Confirm button: formats the picked time, fills an enttime, calls back and closes the
        // popup.
        mtv3 = new TextView(mc);
        mtv3.setLayoutParams(mlpmt);
        mtv3.setText("确认");
        mtv3.setGravity(Gravity.CENTER);
        mtv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtextsizeF4);
        mtv3.setTextColor(Color.WHITE);
        mtv3.setBackgroundColor(Color.parseColor("#FF5555"));
        mtv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                enttime outtm = new enttime();
                String resstr = "";
                SimpleDateFormat formatter = null;

                Log.w("witwebview--", mgsold);
                // The branch is chosen by mgsold, the caller's wheel string, not by the wheel set
                // the panel may have switched to.
                if (mgsold.equals("01234")) {//阳历
                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    resstr = formatter.format(mcalendarafter.getTime());

                } else if (mgsold.equals("012") && (mtp == 0 || mtp == 1)) {
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    resstr = formatter.format(mcalendarafter.getTime());
                } else if (mgsold.equals("012") && mtp == -1) {
                    int year = mcalendarafter.get(Calendar.YEAR);
                    int month = mcalendarafter.get(Calendar.MONTH) + 1;
                    int day = mcalendarafter.get(Calendar.DAY_OF_MONTH);
                    resstr = mCnongli.e2c(year, month, day).mtitle;
                } else if (mgsold.equals("34")) {
                    formatter = new SimpleDateFormat("HH:mm");
                    resstr = formatter.format(mcalendarafter.getTime());
                } else if (mgsold.equals("834")) {
                    formatter = new SimpleDateFormat("HH:mm");
                    resstr = formatter.format(mcalendarafter.getTime());
                } else if (mgsold.equals("34")) {

                    formatter = new SimpleDateFormat("HH:mm");
                    resstr = formatter.format(mcalendarafter.getTime());

                } else if (!mgsold.equals("34")) { //时间

                    // Duration wheel sets report a signed difference from the start time, split
                    // into days, hours and minutes.
                    if (mgsold.contains("9")) {
                        long ltt = (mcalendarafter.getTimeInMillis() - mcalendarIni.getTimeInMillis());
                        String zt = "之后";
                        if (ltt < 0) {
                            ltt = -ltt;
                            zt = "之前";
                        }

                        // For a difference of 90,060,000 ms this gives 1 day, 1 hour and 1 minute,
                        // and "8349" renders it as 1天1小时1分钟之后.
                        long ltday = ltt / 86400000L;
                        long lthour = (ltt % 86400000L / 3600000L);
                        long lter = (ltt % 86400000L % 3600000L / 60000L);

                        if (mgsold.equals("8349")) {
                            resstr = ltday + "天" + lthour + "小时" + lter + "分钟" + zt;
                        } else if (mgsold.equals("349")) {
                            resstr = lthour + "小时" + lter + "分钟" + zt;
                        } else {
                            resstr = ltday + "天" + zt;
                        }
                    } else {
                        // Other wheel sets return exactly the text shown in the header.
                        resstr = mtv2.getText().toString();
                    }

                }
                outtm.output_txt = resstr;


                // Duration wheel sets report the signed offset in milliseconds; all others report
                // the absolute epoch time.
                outtm.mtimelong = mgsold.contains("9") ? mcalendarafter.getTimeInMillis() - mcalendarIni.getTimeInMillis() : mcalendarafter.getTimeInMillis();
                Calendar tiinfo = Calendar.getInstance();
                tiinfo.setTimeInMillis(outtm.mtimelong);
                int year = tiinfo.get(Calendar.YEAR);
                int month = tiinfo.get(Calendar.MONTH) + 1;
                int day = tiinfo.get(Calendar.DAY_OF_MONTH);

                int mhour = tiinfo.get(Calendar.HOUR_OF_DAY);
                int mmin = tiinfo.get(Calendar.MINUTE);


                // The month is not padded but the day, hour and minute are, as in 2024-3-05 09:07.
                outtm.output_value = year + "-" + month + "-" + addbu0(day) + " " + addbu0(mhour) + ":" + addbu0(mmin);
                // Animal taken from the Gregorian year: 2024 gives (2024-4)%12 = 4, which is 龙.
                outtm.outshu = "鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt((year - 4) % 12) + "年 ";//阳历
                outtm.outnl = mCnongli.e2c(year, month, day).mtitle;//年月日

                String[] xxzz = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
                int[] xxdata = new int[]{21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22};
                // Integer division gives 1 once the day reaches that month's start day, moving one
                // sign on: March 15 gives index 2 (双鱼座), March 25 gives 3 (白羊座), and December 25
                // wraps 12 to 0 (摩羯座).
                outtm.outxingzuo = xxzz[(month - 1 + (int) Math.floor(day / xxdata[month - 1])) % 12];

                // The callback runs before dismiss, while the popup's views are still shown.
                mIgettime.Gettime(outtm);
                mPopupWindow.dismiss();
            }
        });
        llmain.addView(mtv3);
    }


    /**
     * Builds two stacked containers: the picker (lvfather) is shown, and the choice panel
     * (lvfather2) starts hidden until a top-bar click swaps them.
     */
    LinearLayout CreateView() {

        pmain = new LinearLayout(mc);
        pmain.setOrientation(LinearLayout.VERTICAL);

        lvfather = new LinearLayout(mc);
        lvfather.setOrientation(LinearLayout.VERTICAL);
        //显示不同布局
        lvfather2 = new LinearLayout(mc);

        lvfather2.setVisibility(View.GONE);
        lvfather.setVisibility(View.VISIBLE);

        lvfather2.setOrientation(LinearLayout.VERTICAL);
        pmain.addView(lvfather);
        pmain.addView(lvfather2);

        // The panel is filled before the picker, but it stays GONE until showFather runs.
        Createpandle(lvfather2);

        LayoutParams mlpmt = new LayoutParams(LayoutParams.MATCH_PARENT, m_M * 5);
        LinearLayout ll = new LinearLayout(mc);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(mlpmt);
        lvfather.addView(ll);


        // The top bar must exist before the wheels, because SetTopTextview and mpanle write into
        // mtv1, mtv2 and mtv21.
        CreateTopbt(ll);//顶部按钮



        //选择滚动
        LayoutParams mlpm4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mlpm4.setMargins(m_M, m_M, m_M, m_M);
        lvpent = new LinearLayout(mc);

        lvpent.setOrientation(LinearLayout.HORIZONTAL);
        lvpent.setLayoutParams(mlpm4);
        lvpent.setBackgroundColor(Color.YELLOW);
        lvfather.addView(lvpent);
        CreateSc(lvpent);


        //阴影
        LayoutParams llpY = new LayoutParams(LayoutParams.MATCH_PARENT, m_M * 4);
        TextView shadow = new TextView(mc);
        // The negative top margin pulls this translucent strip up over the wheel area, so it
        // covers one band of rows.
        llpY.setMargins(0, -m_M * 17, 0, 0);
        shadow.setLayoutParams(llpY);
        shadow.setBackgroundColor(Color.parseColor("#ffffaa"));
        shadow.setAlpha(0.2f);
        lvfather.addView(shadow);

        return pmain;
    }


    //滚动条的点击按钮

    ScrollTexts.IGetseltxt msel = new ScrollTexts.IGetseltxt() {
        @Override
        public void GetselTxt(ScrollTexts sview, TextView stv, String txt) {
            // An empty or missing row text is ignored, so neither the stored index nor the header
            // changes.
            if (txt == null || txt.length() < 1) {
                return;
            }
            scTag sct = (scTag) sview.getTag();
            // Each row TextView carries its row index as an Integer tag, and that index is what
            // gets stored.
            int m_id = (int) stv.getTag();
            sct.msselIndex = m_id;
            mSelSCindex[sct.mscindex] = m_id;
            Log.w("selv", sct.msType + "");
            if (sct.msType == 0) {
                ScrollTexts sv = getScrollTextsType(1);
                ScrollTexts sv2 = getScrollTextsType(2);

                // After a year change in solar mode, only the day wheel is reloaded, for the new
                // year and the month wheel's current row.
                if (mTypesc == 1) {//阳历
                    if (sv2 != null && sv != null) {
                        sv2.Setdata(mgetSCdata.getDatas(2, m_id + 1921, ((scTag) sv.getTag()).msselIndex + 1, getSCdata.ECaltype.eENGLISH));
                    }
                } else if (mTypesc == 2) {//阴历
                    if (sv2 != null && sv != null) {
                        // In lunar mode the month list is reloaded for the new year as well as the
                        // days, since the lunar month rows depend on the year.
                        sv.Setdata(mgetSCdata.getDatas(1, m_id + 1921, 0, getSCdata.ECaltype.eCHINA));
                        sv2.Setdata(mgetSCdata.getDatas(2, m_id + 1921, ((scTag) sv.getTag()).msselIndex + 1, getSCdata.ECaltype.eCHINA));
                    }
                }
            } else if (sct.msType == 1) {
                ScrollTexts sv = getScrollTextsType(0);
                ScrollTexts sv2 = getScrollTextsType(2);
                if (sv2 != null) {
                    // With no year wheel the current calendar year is used to reload the days.
                    int myear = mcalendarafter.get(Calendar.YEAR);
                    if (sv != null) {
                        myear = ((scTag) sv.getTag()).msselIndex + 1921;
                    }

                    int mmonth = m_id + 1;
                    getSCdata.ECaltype caltype = getSCdata.ECaltype.eENGLISH;
                    if (mTypesc == 2) {
                        caltype = getSCdata.ECaltype.eCHINA;
                    }
                    sv2.Setdata(mgetSCdata.getDatas(2, myear, mmonth, caltype));
                }
            }

            // Runs after any wheel change, including hour and minute, which reload nothing
            // themselves.
            SetTopTextview();


        }
    };

    /**
     * Rewrites mcalendarafter from every wheel's stored row according to mTypesc, applies any city
     * offset, then formats the header according to mTypeshow.
     */
    void SetTopTextview() {
        String restime = "";


        // Solar mode sets each field straight from its row; fields with no wheel keep their last
        // value.
        if (mTypesc == 1) {
            for (int i = 0; i < mscool.length; i++) {
                scTag sctc = (scTag) mscool[i].getTag();
                if (sctc.msType == 0) {
                    mcalendarafter.set(Calendar.YEAR, sctc.msselIndex + 1921);
                } else if (sctc.msType == 1) {
                    mcalendarafter.set(Calendar.MONTH, sctc.msselIndex);
                } else if (sctc.msType == 2) {
                    mcalendarafter.set(Calendar.DAY_OF_MONTH, sctc.msselIndex + 1);
                } else if (sctc.msType == 3) {//小时
                    mcalendarafter.set(Calendar.HOUR_OF_DAY, sctc.msselIndex);
                } else if (sctc.msType == 4) {//分钟
                    mcalendarafter.set(Calendar.MINUTE, sctc.msselIndex);
                }
            }
        } else if (mTypesc == 2) {//阴历
            int myear = 0;
            int mmonth = 0;
            int mday = 0;
            // Hour and minute start from the initial time, so a lunar date-only wheel set keeps
            // the original clock time.
            int mhour = mcalendarIni.get(Calendar.HOUR_OF_DAY);
            int mmin = mcalendarIni.get(Calendar.MINUTE);
            Log.w("selvmint", mhour + "s-f" + mmin);
            for (int i = 0; i < mscool.length; i++) {
                scTag sctc = (scTag) mscool[i].getTag();
                if (sctc.msType == 0) {
                    myear = sctc.msselIndex + 1921;
                } else if (sctc.msType == 1) {
                    mmonth = sctc.msselIndex + 1;
                } else if (sctc.msType == 2) {
                    mday = sctc.msselIndex + 1;
                } else if (sctc.msType == 3) {//小时
                    mhour = sctc.msselIndex;
                } else if (sctc.msType == 4) {//分钟
                    mmin = sctc.msselIndex;
                }
            }
            Log.w("selv", myear + "-" + mmonth + "-" + mday);
            // Lunar year, month and day are converted to epoch milliseconds, and the clock time is
            // added on top.
            long jianxtime = mCnongli.c2e(myear, mmonth, mday);
            // For 14:30 this is 30*60,000 + 14*3,600,000 = 52,200,000 ms; the largest value,
            // 86,340,000, fits in an int.
            mdic = (mmin * 60 * 1000) + (mhour * 60 * 60 * 1000);
            Log.w("selvmint", myear + "-" + mmin);
            jianxtime += mdic;
            mcalendarafter.setTimeInMillis(jianxtime);


        } else if (mTypesc == 3) {//周
            // Week mode sets year and week; the weekday is set only when a weekday wheel exists.
            int myear = 0;
            int mweek = 0;
            int mday_w = -1;
            for (int i = 0; i < mscool.length; i++) {
                scTag sctc = (scTag) mscool[i].getTag();
                if (sctc.msType == 0) {
                    myear = sctc.msselIndex + 1921;
                } else if (sctc.msType == 6) {
                    mweek = sctc.msselIndex + 1;
                } else if (sctc.msType == 7) {
                    mday_w = sctc.msselIndex + 1;
                } else if (sctc.msType == 3) {
                    mcalendarafter.set(Calendar.HOUR_OF_DAY, sctc.msselIndex);
                } else if (sctc.msType == 4) {
                    mcalendarafter.set(Calendar.MINUTE, sctc.msselIndex);
                }
            }
            mcalendarafter.set(Calendar.YEAR, myear);
            mcalendarafter.set(Calendar.WEEK_OF_YEAR, mweek);
            if (mday_w > 0) {
                // Row 0 (Monday) becomes 2 = Calendar.MONDAY, and row 6 becomes 8, which wraps to
                // 1 = Calendar.SUNDAY.
                mday_w = mday_w + 1;
                if (mday_w == 8) {
                    mday_w = 1;
                }
                mcalendarafter.set(Calendar.DAY_OF_WEEK, mday_w);
            }

        } else if (mTypesc == 4) {
            // With no direction wheel the offset counts backwards from the start time.
            int mdirection = -1;
            int mdays = 0;
            int mhour = 0;
            int mmin = 0;
            for (int i = 0; i < mscool.length; i++) {
                scTag sctc = (scTag) mscool[i].getTag();
                if (sctc.msType == 8) {
                    mdays = sctc.msselIndex;
                } else if (sctc.msType == 3) {
                    mhour = sctc.msselIndex;
                } else if (sctc.msType == 4) {
                    mmin = sctc.msselIndex;
                } else if (sctc.msType == 9) {
                    // Row 0 means "before" and becomes -1; row 1 means "after" and stays 1.
                    mdirection = sctc.msselIndex;//0 之前, 1 之后
                    if (mdirection == 0) {
                        mdirection = -1;
                    }
                }
            }
            Log.w("afetzz", mdirection + "out");

            // Two days and three hours with "before" gives -(172,800,000 + 10,800,000) =
            // -183,600,000 ms from the start time.
            mdic = (mdays * 86400000L) + (mhour * 3600000L) + (mmin * 60000);
            mdic *= mdirection;
            long ltime = mcalendarIni.getTimeInMillis() + mdic;
            mcalendarafter.setTimeInMillis(ltime);
            Log.w("faeg", mdays + "-" + mhour + "-" + mmin + "-");
        }


        // The city offsets are in hours: after Tokyo (1) is picked from the left button, one hour
        // is taken off; after it is picked from the header, one hour is added.
        if (mhoursdicsc != 0 || mhoursdictxt != 0) {
            long ltime = mcalendarafter.getTimeInMillis() - (mhoursdicsc * 60 * 60000) - (mhoursdictxt * 60 * 60000);
            mcalendarafter.setTimeInMillis(ltime);
        }


        //顶部日期,阳历 ，农历，时+-
        Log.w("faegtt", mTypeshow + "-" + mgs);
        // Solar header: the pattern is chosen from which wheel digits mgs contains and how many
        // there are.
        if (mTypeshow == 1) {//阳历
            SimpleDateFormat formatter = null;
            if (mgs.contains("9")) {
                if (mgs.contains("1")) {
                    if (mgs.length() > 3) {
                        formatter = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                    } else {
                        formatter = new SimpleDateFormat("yyyy年MM月dd");
                    }
                } else if (mgs.contains("8")) {
                    if (mgs.contains("4")) {
                        formatter = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                    } else {
                        formatter = new SimpleDateFormat("yyyy年MM月dd");
                    }
                } else {
                    formatter = new SimpleDateFormat("HH:mm");
                }
            } else if (mgs.contains("7")) {//周
                if (mgs.contains("4")) {
                    formatter = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                } else {
                    formatter = new SimpleDateFormat("yyyy年MM月dd E");//周几
                }
            } else {
                // Short wheel strings are matched exactly; any other string of four or more digits
                // gets the full date and time.
                if (mgs.length() < 4) {
                    String ymd = null;
                    if (mgs.equals("0")) ymd = "yyyy年";
                    else if (mgs.equals("01")) ymd = "yyyy年MM月";
                    else if (mgs.equals("012")) ymd = "yyyy年MM月dd";
                    else if (mgs.equals("12")) ymd = "MM月dd";
                    else if (mgs.equals("34")) ymd = "HH:mm";
                    formatter = new SimpleDateFormat(ymd);
                } else {//time
                    formatter = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                }
            }

            restime = formatter.format(mcalendarafter.getTime());

        } else if (mTypeshow == 2) {

            // Lunar header: the lunar title of the current date, plus the time when a minute wheel
            // exists.
            int year = mcalendarafter.get(Calendar.YEAR);
            int month = mcalendarafter.get(Calendar.MONTH) + 1;
            int day = mcalendarafter.get(Calendar.DAY_OF_MONTH);
            Cnongli.enongli mennong = mCnongli.e2c(year, month, day);
            restime = mennong.mtitle;
            if (mgs.contains("4")) {
                SimpleDateFormat formatt = new SimpleDateFormat(" HH:mm");
                restime += formatt.format(mcalendarafter.getTime());
            }
        } else if (mTypeshow == 3) {//周几
            // A two-wheel set shows only the year and week number.
            if (mgs.length() == 2) {
                restime = mcalendarafter.get(Calendar.YEAR) + "年" + mcalendarafter.get(Calendar.WEEK_OF_YEAR) + "周";
            } else {
                int mday_w = mcalendarafter.get(Calendar.DAY_OF_WEEK) - 2;
                if (mday_w == -1) {
                    mday_w = 6;
                }
                String[] mxq = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日",};
                int mweekofyear = mcalendarafter.get(Calendar.WEEK_OF_YEAR);
                // Calendar can put the last days of December in week 1 of the next year; here they
                // are shown as week 53.
                if (mweekofyear == 1 && mcalendarafter.get(Calendar.MONTH) > Calendar.NOVEMBER) {
                    mweekofyear = 53;
                }

                if (mgs.contains("4")) {
                    SimpleDateFormat formatz = new SimpleDateFormat("HH:mm");
                    restime = mcalendarafter.get(Calendar.YEAR) + "年" + mweekofyear + "周" + mxq[mday_w] + formatz.format(mcalendarafter.getTime());
                } else {
                    restime = mcalendarafter.get(Calendar.YEAR) + "年" + mweekofyear + "周" + mxq[mday_w];
                }

            }
        } else if (mTypeshow == 4) {//相差 时间

            //相差多少
            long ltsbdata = (mcalendarafter.getTimeInMillis()- mcalendarIni.getTimeInMillis());
            String zt = "之后";
            if (ltsbdata < 0) {
                ltsbdata = -ltsbdata;
                zt = "之前";
            }

            long ltday = ltsbdata / 86400000L;
            long lthour = (ltsbdata % 86400000L / 3600000L);
            long lter = (ltsbdata % 86400000L % 3600000L / 60000L);
            restime = ltday + "天" + lthour + "小时" + lter + "分钟" + zt;
        }

        mtv2.setText(restime);
    }

    /**
     * Sets both calendars to mtimeini; if parsing fails, both start at the current time.
     */
    void Getdate() {

        Date curDate = new Date();//获取当前时间

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            curDate = formatter.parse(mtimeini);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mcalendarIni = Calendar.getInstance();
        mcalendarafter = Calendar.getInstance();

        mcalendarIni.setTimeInMillis(curDate.getTime());
        mcalendarafter.setTimeInMillis(curDate.getTime());

    }


    //是不是显示世界时间的子布局
    void showFather() {
        int visibility = !mgs.contains("4") ? View.GONE : View.VISIBLE;
        int childnocar = lvfather2.getChildCount();

        for (int i = 0; i < childnocar; i++) {
            // Each direct child has an Integer tag: 2000 for the type-button row and 0 for the
            // title and the city rows, so only the type row reaches the else branch.
            int sv = Integer.parseInt(lvfather2.getChildAt(i).getTag() + "");
            if (sv < 100) {
                lvfather2.getChildAt(i).setVisibility(visibility);
            } else {
                // With only hour and minute wheels, every type button except 时长 (tag 40000) is
                // hidden.
                if (mgs.equals("34")) {//只显示时间
                    if (sv == 2000) {//只显示时间组 40000

                        ViewGroup vg = ((ViewGroup) lvfather2.getChildAt(i));
                        int length = vg.getChildCount();
                        for (int j = 0; j < length; j++) {
                            int svv = Integer.parseInt(vg.getChildAt(j).getTag() + "");
                            if (svv != 40000) {
                                vg.getChildAt(j).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Attached to each wheel: its position in mscool, its digit type and its selected row.
     */
    class scTag {
        public int mscindex = 0;
        public int msType = 0;
        public int msselIndex = 0;

        @Override
        public String toString() {
            return "scTag{" +
                    "mscindex=" + mscindex +
                    ", msType=" + msType +
                    ", msselIndex=" + msselIndex +
                    '}';
        }
    }

    //阳历10000， 农历20000 ，30000 年周，40000 时长；小于10000 为世界时间的时差
    View.OnClickListener mpanle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tv = (TextView) view;
            lvfather2.setVisibility(View.GONE);
            lvfather.setVisibility(View.VISIBLE);

            int viewtag = (int) tv.getTag();
            Log.w("selv", viewtag + "click");
            // Type buttons: tag / 10000 gives the code 1 to 4, so 30000 gives 3.
            if (viewtag >= 10000) {
                if (bscClick) {
                    String needsc34 = "";
                    if (mgs.contains("4")) {
                        needsc34 = "34";
                    }
                    // Switching the wheel set clears the earlier city offset.
                    mhoursdicsc = 0;//抽数据
                    mTypesc = viewtag / 10000;
                    Log.w("selv", mTypesc + "click");
                    if (mTypesc == 1) {//阳历
                        mgs = "012" + needsc34;
                        mtv1.setText("阳历");
                    } else if (mTypesc == 2) {//阴历
                        mgs = "012" + needsc34;
                        mtv1.setText("农历");
                    } else if (mTypesc == 3) {//周
                        mgs = "067" + needsc34;
                        mtv1.setText("年周");
                    } else if (mTypesc == 4) {//时间
                        // Duration sets keep the shape of the old wheel set: minutes and months
                        // give "8349", minutes only give "349", and anything else gives "89".
                        mgs = (mgs.contains("4")) ? ((mgs.contains("1")) ? "8349" : "349") : "89";
                        mtv1.setText("时长");
                    }
                    // The wheels are rebuilt for the new mgs; mgsold keeps the caller's string.
                    CreateSc(lvpent);
                } else {//改变显示类型
                    String[] mnam = new String[]{"阳历", "阳历", "农历", "年周", "时长"};
                    // Only the header format changes here; the wheels and mTypesc stay as they
                    // are.
                    mTypeshow = viewtag / 10000;
                    mtv21.setText(mnam[mTypeshow]);
                    mhoursdictxt = 0;//点击文字

                    SetTopTextview();
                }
            } else {
                if (bscClick) {
                    // City buttons carry their hour offset as the tag; 北京 has 0, which clears the
                    // offset.
                    mhoursdicsc = viewtag;
                    mtv1.setText(tv.getText().toString());
                } else {
                    mhoursdictxt = -viewtag;
                    mtv21.setText(tv.getText().toString());
                }

            }
            // Runs for every panel click, so a display-type change redraws the header twice.
            SetTopTextview();


        }
    };


    /**
     * Fills the hidden panel: one row of four type buttons, a world-time title, then city buttons
     * four to a row.
     */
    void Createpandle(LinearLayout ll) {
        int i;

        LayoutParams mlptt = new LayoutParams(LayoutParams.MATCH_PARENT, m_M * 5);
        mlptt.setMargins(0, 0, m_M, 0);
        LinearLayout lh = new LinearLayout(mc);

        lh.setOrientation(LinearLayout.HORIZONTAL);
        lh.setLayoutParams(mlptt);
        // Tag 2000 marks this row for showFather; type buttons are tagged 10000 to 40000, far
        // above any city offset.
        lh.setTag(2000);

        ll.addView(lh);
        lh.addView(Createtxt("阳历", 10000));
        lh.addView(Createtxt("农历", 20000));
        lh.addView(Createtxt("年周", 30000));
        lh.addView(Createtxt("时长", 40000));


        LayoutParams mlptts = new LayoutParams(LayoutParams.MATCH_PARENT, m_M * 4);
        mlptts.setMargins(0, m_M / 2, 0, 0);
        TextView mtvcer = new TextView(mc);
        mtvcer.setLayoutParams(mlptts);
        mtvcer.setText("世界时间");
        // Tag 0 groups the title with the city rows in showFather; it has no click listener.
        mtvcer.setTag(0);
        mtvcer.setGravity(Gravity.CENTER);
        mtvcer.setTextColor(Color.WHITE);

        mtvcer.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtextsizeF4);
        ll.addView(mtvcer);


        String[] citys = new String[]{"悉尼", "东京", "首尔", "北京", "新加坡", "雅加达", "曼谷", "迪拜", "莫斯科", "日内瓦", "开罗", "罗马", "巴黎", "伦敦", "圣保罗", "纽约", "墨西哥", "洛杉矶", "夏威夷"};
        // Hour offsets line up with citys by index; all lie between -18 and 2, well below the
        // 10000 type-button range.
        int[] hoursdic = new int[]{2, 1, 1, 0, 0, -1, -1, -4, -5, -6, -6, -6, -6, -7, -11, -12, -13, -15, -18};
        //每行4个城市
        for (i = 0; i < citys.length; i += 4) {
            lh = new LinearLayout(mc);

            lh.setOrientation(LinearLayout.HORIZONTAL);
            lh.setLayoutParams(mlptt);
            lh.setTag(0);
            ll.addView(lh);

            lh.addView(Createtxt(citys[i], hoursdic[i]));
            // The 19 cities fill four rows of four and a last row of three, at indexes 16 to 18.
            if (i < citys.length - 1) {
                lh.addView(Createtxt(citys[i + 1], hoursdic[i + 1]));
            }
            if (i < citys.length - 2) {
                lh.addView(Createtxt(citys[i + 2], hoursdic[i + 2]));
            }
            if (i < citys.length - 3) {
                lh.addView(Createtxt(citys[i + 3], hoursdic[i + 3]));
            }
        }

    }

    //创建输入内容
    TextView Createtxt(String text, Object tag) {
        // Shared factory for panel buttons: equal-weight cells four units tall, with the tag that
        // mpanle reads as an int.
        LayoutParams mlptt = new LayoutParams(0, m_M * 4);
        mlptt.setMargins(m_M, m_M, 0, 0);
        mlptt.weight = 1;
        TextView tv2 = new TextView(mc);
        tv2.setLayoutParams(mlptt);
        tv2.setText(text);
        tv2.setTag(tag);
        tv2.setGravity(Gravity.CENTER);
        tv2.setBackgroundColor(Color.parseColor("#FFAA66"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mtextsizeF4);
        tv2.setTextColor(Color.WHITE);
        // All panel buttons share one listener, which tells them apart by their tag.
        tv2.setOnClickListener(mpanle);

        return tv2;
    }

    /**
     * Left-pads single digits with a zero: 5 gives "05", 12 stays "12".
     */
    String addbu0(int inum) {
        return (inum < 10 ? "0" : "") + inum;
    }

    /**
     * Shared setup for both constructors: it records settings, parses the start time, builds the
     * view tree, shows the popup and fills the labels.
     */
    void SetpopTimesel(int m_M, String gettime, int tp, View view, String timeini, Activity c, String showtype, Igettime Igettime) {
        mgetSCdata = new getSCdata();
        mtp = tp;
        // Positive codes show the header in the same calendar as the wheels; negative codes show
        // it as solar, except -1, which shows lunar text over solar wheels and -4, which shows a
        // solar date over duration wheels.
        if (mtp == 0 || mtp == 1) {
            mTypeshow = 1;
            mTypesc = 1;
        } else if (mtp == -1) {
            mTypeshow = 2;
            mTypesc = 1;
        } else if (mtp == 2) {
            mTypeshow = 2;
            mTypesc = 2;
        } else if (mtp == -2) {
            mTypeshow = 1;
            mTypesc = 2;
        } else if (mtp == 3) {
            mTypeshow = 3;
            mTypesc = 3;
        } else if (mtp == -3) {
            mTypeshow = 1;//周改时间
            mTypesc = 3;
        } else if (mtp == 4) {
            mTypeshow = 4;
            mTypesc = 4;
        } else if (mtp == -4) {
            mTypeshow = 1;
            mTypesc = 4;
        }
        mCnongli = new Cnongli();
        mIgettime = Igettime;
        Log.w("hhhhhh", gettime);
        // Any 9 becomes 8, and a trailing 9 (direction wheel) is appended when a day-count wheel
        // exists: "834" becomes "8349", while "34" stays "34".
        mgs = gettime.replace('9', '8');
        if (mgs.contains("8")) {
            mgs += "9";
        }
        mgsold = mgs;
        mtimeini = timeini;
        mshowtype = showtype;
        mc = c;
        this.m_M = m_M;
        // With m_M 20 the three text sizes are 30, 32 and 36 pixels.
        mtextsizeF3 = (int) (m_M * 1.5d);
        mtextsizeF4 = (int) (m_M * 1.6d);
        mtextsizeF5 = (int) (m_M * 1.8d);

        // Must run before CreateView, since CreateSc reads mcalendarafter to place the wheels.
        Getdate();//初始化时间


        mlpm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mlpw = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        mPopupWindow = new PopupWindow(mc);

        // The content is built before the window is shown; its height is fixed at 35 units and it
        // fills the screen width.
        mPopupWindow.setContentView(CreateView());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(m_M * 35);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mcolor_all));
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        Log.w("fae", mTypesc + "AAT");
        // Fills the header once the views exist, replacing the placeholder text.
        SetTopTextview();
        // Slot 0 repeats slot 1, so type codes 1 to 4 index the names directly.
        String[] mnam = new String[]{"阳历", "阳历", "农历", "年周", "时长"};
        mtv21.setText(mnam[mTypeshow]);
        mtv1.setText(mnam[mTypesc]);
        mtv1.setBackgroundResource(R.drawable.btrec_rright);
    }


    /**
     * Returns the first wheel of the given digit type, or null when the current wheel set has
     * none.
     */
    ScrollTexts getScrollTextsType(int type) {
        int len = mscool.length;
        for (int i = 0; i < len; i++) {
            if (((scTag) mscool[i].getTag()).msType == type) {
                return mscool[i];
            }
        }
        return null;

    }


    /**
     * Scrolls a wheel to a row 200 ms later; the offset assumes rows 4 units tall, so row 14 with
     * m_M 20 is 1120 px.
     */
    void moveto(int index, ScrollTexts lv) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.scrollTo(0, index * m_M * 4);
            }
        }, 200);
    }


}
