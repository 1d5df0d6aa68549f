/*
 * Supports a screen for CO, formaldehyde, temperature, humidity and style 9 readings: it gates an
 * edit button with a counter in SharedPreferences, deletes alarm settings, pads hourly data up to
 * the current hour and sets level labels and their colors. The main chart path starts in
 * calcuteLevel, which scans a list of averages for its lowest and highest reading, rounds them to
 * a scale in hundredths that splits into three equal steps, and stores four gridline values in the
 * array for the chosen period (0 hour, 1 day, 2 week, 3 month). getMaxAndMinLevelByStyle and
 * getListLevel only read those arrays, so they give zeros for a period until calcuteLevel has run
 * for it. mStyle, fixed in the constructor, picks thresholds, value scaling and rounding
 * throughout.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.HourAverageDataType;
import com.zenlavex.homemate.util.CoFormalinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds per-instance chart state, so one helper should serve one sensor kind and be reused between
 * calcuteLevel and the methods that read its levels.
 */
public class CoFormalinHelper {

    //共同的
    private Context mCotenxt;
    /**
     * Sensor kind: getDataTypeByDeviceType maps 1 to CO, 2 to HCHO, 3 to TEM and 4 to HUM;
     * getMaxLevel and getMinLevel also handle 9.
     */
    private int mStyle;
    /**
     * Used both as the preferences file name and as the key of the counter inside it.
     */
    private static final String ShareName = "armCount";
    //针对分别返回不同的数值
    public float[] hourLevel = new float[]{0, 0, 0, 0};
    /**
     * Each array holds four gridline values from bottom to top, written only by calcuteLevel for
     * its dateType.
     */
    public float[] dayLevel = new float[]{0, 0, 0, 0};
    public float[] weekLevel = new float[]{0, 0, 0, 0};
    public float[] monthLevel = new float[]{0, 0, 0, 0};


    public CoFormalinHelper(Context mCotenxt, int Style) {
        this.mCotenxt = mCotenxt;
        this.mStyle = Style;
    }

    /**
     * 判断是否显示编辑按钮
     */
    public boolean isShowManage(boolean isCheck) {
        // The counter only grows on calls with isCheck false. Trace from 0: three such calls
        // return false and store 1, 2, 3; every call after that returns true, and calls with
        // isCheck true read without counting.
        SharedPreferences sharedPreferences = mCotenxt.getSharedPreferences(ShareName, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(ShareName, 0);
        if (count >= 3) {
            return true;
        } else {
            if (!isCheck) {
                SharedPreferences.Editor sharedata = sharedPreferences.edit();
                int countNew = count + 1;
                sharedata.putInt(ShareName, countNew);
                sharedata.commit();
            }
            return false;
        }
    }

    /**
     * 删除告警消息设置
     */
    public void deleteAlarmSet(String sensorEventId, Device device) {
        // Two separate deletes, one for the push setting of this event and device and one for the
        // device's sensor events; the first does not undo if the second fails.
        new MessagePushDao().deleteMessageSet(sensorEventId, device.getUid());
        new SensorEventDao().deleteSensorEvent(device.getUid());
    }

    //=======================================处理小时数据图表开始===================================================================//

    /**
     * 处理本地数据
     */
    public void handleLocalHourData(List<SensorHourData> dataHour) {
        //不足24小时往前推补充时间
        if (dataHour != null && dataHour.size() == 24) {
            //从第23条数据开始计算
            String time = dataHour.get(23).getTime();
            // Only a list of exactly 24 rows reaches here; any other size, or null, is left as it
            // is. Row 23 is the newest, and its time string is read in the same pattern that
            // getTime writes.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastDate = null;
            try {
                lastDate = serverFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long lastTime = lastDate.getTime();
            long curTime = System.currentTimeMillis();
            long amount = curTime - lastTime;
            if (amount > 0) {
                // The division is on longs, so temp counts whole elapsed hours rounded down.
                // Example: last row 10:00 and now 13:25 give 3 hours 25 minutes, so temp is 3 and
                // placeholders 11:00, 12:00 and 13:00 are added. Under one hour temp is 0, nothing
                // is added and the copy below keeps the list unchanged.
                int temp = (int) Math.ceil((amount / (3600000)));
                for (int i = 0; i < temp; i++) {
                    SensorHourData sensorHourData = new SensorHourData();
                    // Placeholders are one hour apart, the last one now, and getTime cuts each to
                    // the hour, so they run from the hour after the last row to the current hour.
                    // Null values mark them as gaps.
                    long getTime = curTime - (temp - 1 - i) * (3600000L);
                    String newTime = getTime(getTime);
                    sensorHourData.setTime(newTime);
                    sensorHourData.setAverage(null);
                    sensorHourData.setMax(null);
                    sensorHourData.setMin(null);
                    dataHour.add(sensorHourData);
                }
                int size = dataHour.size();
                //去除24条之前的数据
                List<SensorHourData> dataList = new ArrayList<>();
                // Dropping the first temp rows brings the list back to 24: with 24 + temp rows,
                // indexes temp to the end are kept. If temp is 24 or more, every stored row goes
                // and only the newest 24 placeholders stay.
                for (int i = temp; i < size; i++) {
                    dataList.add(dataHour.get(i));
                }
                dataHour.clear();
                dataHour.addAll(dataList);
            } else {
                // A last row stamped at or after the current time empties the whole list instead
                // of padding it.
                dataHour.clear();
            }
        }
    }

    private String getTime(long curTime) {
        // Truncates to the start of the hour in the default time zone; the long passed to format
        // is taken as epoch milliseconds by DateFormat.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.setTimeInMillis(curTime);//设置当前毫秒时间戳
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);//把秒数清零
        calendar.set(Calendar.MILLISECOND, 0);//把毫秒清零
        return serverFormat.format(calendar.getTime().getTime()) + "";
    }

    //=======================================处理小时数据图表结束===================================================================//

    /**
     * 判断各个单位数值等级
     */
    public void setLevelBackColorByAvg(TextView textView, float temp) {
        // Green is the default, so a style other than 1 or 2 leaves the text as it is and only
        // paints the background green.
        int color = Color.parseColor("#48bb44");
        String levelText;
        if (mStyle == 1) {
            mCotenxt.getString(R.string.co_levle1);
            // CO bands by the raw value: below 30, 30 to below 50, 50 to below 100, then 100 and
            // up. Example: 45 gives level 2 in orange.
            if (temp < 30) {
                levelText = mCotenxt.getString(R.string.co_levle1);
                color = Color.parseColor("#48bb44");
            } else if (temp >= 30 && temp < 50) {
                levelText = mCotenxt.getString(R.string.co_levle2);
                color = Color.parseColor("#fe9f3a");
            } else if (temp >= 50 && temp < 100) {
                levelText = mCotenxt.getString(R.string.co_levle3);
                color = Color.parseColor("#f4793a");
            } else {
                levelText = mCotenxt.getString(R.string.co_levle4);
                color = Color.parseColor("#f55a49");
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(levelText);
        } else if (mStyle == 2) {
            mCotenxt.getString(R.string.formalin_levle1);
            // Formaldehyde bands use the value as given, with steps at 0.04, 0.08 and 0.12;
            // anything at 0.12 or above, including NaN, falls to level 4.
            if (temp < 0.04) {
                levelText = mCotenxt.getString(R.string.formalin_levle1);
                color = Color.parseColor("#48bb44");
            } else if (temp >= 0.04 && temp < 0.08) {
                levelText = mCotenxt.getString(R.string.formalin_levle2);
                color = Color.parseColor("#fe9f3a");
            } else if (temp >= 0.08 && temp < 0.12) {
                levelText = mCotenxt.getString(R.string.formalin_levle3);
                color = Color.parseColor("#f4793a");
            } else {
                levelText = mCotenxt.getString(R.string.formalin_levle4);
                color = Color.parseColor("#f55a49");
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(levelText);
        }
        //设置背景色
        GradientDrawable myGrad = (GradientDrawable) textView.getBackground();
        myGrad.setColor(color);
    }

    /**
     * 计算图表显示的等级
     */
    public void calcuteLevel(List<? extends BaseAvgConcentration> alarmDatas, int dateType) {
        if (alarmDatas == null) {
            return;
        }
        // With no usable rows max comes back as Float.MIN_VALUE and min as Float.MAX_VALUE, so the
        // non-negative branch runs and min is 0.
        float maxLevel = getMaxLevel(alarmDatas);
        float minLevel = getMinLevel(alarmDatas);
        //乘以100，按浮点数计算
        int maxDefault = 0;
        int minDefault = 0;
        if (minLevel >= 0) {
            // A non-negative minimum puts the scale floor at 0. The top is the maximum in
            // hundredths after adding half a unit, 0.005 for formaldehyde or 0.5 otherwise.
            // Example for CO: maximum 45 gives (45.5 × 100) = 4550.
            if (mStyle == 2) {//甲醛最小值规定为0.00
                minDefault = 0;
                maxDefault = (int) ((maxLevel + 0.005f) * 100);
            } else {
                minDefault = 0;
                maxDefault = (int) ((maxLevel + 0.5f) * 100);
            }
        } else {
            if (mStyle == 2) {//甲醛点数规定0.05
                maxDefault = (int) ((maxLevel + 0.005f) * 100);
                minDefault = (int) (minLevel * 100);
                minDefault = Math.abs(minDefault);
                // Formaldehyde negatives round the magnitude up to a multiple of 5 hundredths:
                // -0.03 gives 3, then 3 + 5 - 3 = 5, so the floor is -0.05.
                int tempmin = minDefault % 5;
                if (tempmin != 0) {
                    minDefault += 5;
                    minDefault -= tempmin;
                }
            } else {//温湿度等传感器一般取500的倍数
                maxDefault = (int) ((maxLevel + 0.5f) * 100);
                minDefault = (int) (minLevel * 100);
                minDefault = Math.abs(minDefault);
                // Other sensors round the magnitude up to a multiple of 500 hundredths: -3.2 gives
                // 320, then 320 + 500 - 320 = 500, so the floor is -5.
                int temp = minDefault % 500;
                if (temp != 0) {
                    minDefault += 500;
                    minDefault -= temp;
                }
            }
            if (minDefault > 0) {
                minDefault *= -1;
            }

        }
        //补齐最大值，使最大值与最小值之差可三等分
        if (mStyle == 2) {
            // Raises the top until top minus floor divides evenly into three steps of whole
            // hundredths (formaldehyde) or whole units (others). Example: 4550 - 0 leaves 50 over
            // 300, so the top becomes 4800; formaldehyde top 7 with floor 0 leaves 1 and becomes
            // 9.
            int temp = (maxDefault - minDefault) % 3;
            if (temp != 0) {
                maxDefault += 3 - temp;
            }
        } else {
            int temp = (maxDefault - minDefault) % 300;
            if (temp != 0) {
                maxDefault += 300 - temp;
            }
        }
        //如果最大值和最小值均为0的话
        if (maxDefault == 0 && maxDefault == minDefault) {
            if (mStyle == 1 || mStyle == 3 || mStyle == 4) {
                maxDefault = 300;
            } else {
                maxDefault = 3;
            }
        }
        //计算间隔
        int jiange = (maxDefault - minDefault) / 3;

        // A dateType outside 0 to 3 computes the scale but stores nothing.
        if (dateType == 0) {
            hourLevel[0] = minDefault / 100.0f;
            hourLevel[1] = (minDefault + jiange) / 100.0f;
            hourLevel[2] = (minDefault + jiange * 2) / 100.0f;
            hourLevel[3] = (minDefault + jiange * 3) / 100.0f;
        } else if (dateType == 1) {
            dayLevel[0] = minDefault / 100.0f;
            dayLevel[1] = (minDefault + jiange) / 100.0f;
            dayLevel[2] = (minDefault + jiange * 2) / 100.0f;
            dayLevel[3] = (minDefault + jiange * 3) / 100.0f;
        } else if (dateType == 2) {
            weekLevel[0] = minDefault / 100.0f;
            weekLevel[1] = (minDefault + jiange) / 100.0f;
            weekLevel[2] = (minDefault + jiange * 2) / 100.0f;
            weekLevel[3] = (minDefault + jiange * 3) / 100.0f;
        } else if (dateType == 3) {
            monthLevel[0] = minDefault / 100.0f;
            monthLevel[1] = (minDefault + jiange) / 100.0f;
            monthLevel[2] = (minDefault + jiange * 2) / 100.0f;
            monthLevel[3] = (minDefault + jiange * 3) / 100.0f;
        }
    }

    public float[] getMaxAndMinLevelByStyle(int dayStyle) {
        // Returns {top, bottom} of the stored scale; an unknown dayStyle returns {0, 0}.
        float[] maxAndMin = new float[2];
        switch (dayStyle) {
            case 0://小时
                maxAndMin[0] = hourLevel[3];
                maxAndMin[1] = hourLevel[0];
                break;
            case 1://天
                maxAndMin[0] = dayLevel[3];
                maxAndMin[1] = dayLevel[0];
                break;
            case 2://周
                maxAndMin[0] = weekLevel[3];
                maxAndMin[1] = weekLevel[0];
                break;
            case 3://月
                maxAndMin[0] = monthLevel[3];
                maxAndMin[1] = monthLevel[0];
                break;
        }
        return maxAndMin;
    }

    private float getMaxLevel(List<? extends BaseAvgConcentration> alarmDatas) {
        // The search starts from the lowest float, so negative readings are kept. Entries with
        // isNull() are skipped, as in getMinLevel. With no reading left, Float.MIN_VALUE, the
        // smallest positive float, is returned.
        float maxLevel = -Float.MAX_VALUE;
        if (alarmDatas != null) {
            int size = alarmDatas.size();
            for (int i = 0; i < size; i++) {
                BaseAvgConcentration sensorData = alarmDatas.get(i);
                if (sensorData.isNull()) {
                    continue;
                }
                float dataAvg = 0;
                // Readings are brought to display units before comparing: formaldehyde is divided
                // by 100 and temperature by 10, while CO, humidity and style 9 are used as read.
                if (mStyle == 1) {
                    dataAvg = sensorData.getAvgCO();
                } else if (mStyle == 2) {
                    dataAvg = sensorData.getAvgHCHO() / 100.0f;
                } else if (mStyle == 3) {
                    // Hour rows contribute their average; any other row contributes its period
                    // maximum here, and getMinLevel uses the period minimum, so the scale covers
                    // each period's full swing.
                    if (sensorData instanceof AvgConcentrationHour) {
                        dataAvg = sensorData.getAvgTemp() / 10.0f;
                    } else {
                        dataAvg = sensorData.getMaxTemp() / 10.0f;
                    }
                } else if (mStyle == 4) {
                    if (sensorData instanceof AvgConcentrationHour) {
                        dataAvg = sensorData.getAvgHumidity();
                    } else {
                        dataAvg = sensorData.getMaxHumidity();
                    }
                } else if (mStyle == 9) {
                    if (sensorData instanceof AvgConcentrationHour) {
                        dataAvg = sensorData.getAvgDistributionBox();
                    } else {
                        dataAvg = sensorData.getMaxDistributionBox();
                    }
                }
                maxLevel = maxLevel > dataAvg ? maxLevel : dataAvg;
            }
        }
        return maxLevel == -Float.MAX_VALUE ? Float.MIN_VALUE : maxLevel;
    }

    private float getMinLevel(List<? extends BaseAvgConcentration> alarmDatas) {
        // Entries with isNull() are skipped, as in getMaxLevel. If all are skipped or the
        // list is empty, Float.MAX_VALUE is returned and calcuteLevel treats the minimum as 0.
        float minLevel = Float.MAX_VALUE;
        if (alarmDatas != null) {
            int size = alarmDatas.size();
            for (int i = 0; i < size; i++) {
                float dataAvg = 0;
                BaseAvgConcentration sensorData = alarmDatas.get(i);
                if (sensorData.isNull()) {
                    continue;
                }
                // Same scaling per style as in getMaxLevel, so both ends of the scale are in the
                // same unit; an unknown style compares 0 for every row.
                if (mStyle == 1) {
                    dataAvg = sensorData.getAvgCO();
                } else if (mStyle == 2) {
                    dataAvg = sensorData.getAvgHCHO() / 100.0f;
                } else if (mStyle == 3) {
                    if (sensorData instanceof AvgConcentrationHour) {
                        dataAvg = sensorData.getAvgTemp() / 10.0f;
                    } else {
                        dataAvg = sensorData.getMinTemp() / 10.0f;
                    }
                } else if (mStyle == 4) {
                    if (sensorData instanceof AvgConcentrationHour) {
                        dataAvg = sensorData.getAvgHumidity();
                    } else {
                        dataAvg = sensorData.getMinHumidity();
                    }
                } else if (mStyle == 9) {
                    if (sensorData instanceof AvgConcentrationHour) {
                        dataAvg = sensorData.getAvgDistributionBox();
                    } else {
                        dataAvg = sensorData.getMinDistributionBox();
                    }
                }
                minLevel = minLevel < dataAvg ? minLevel : dataAvg;
            }
        }
        return minLevel;
    }

    /**
     * 获取温度等级
     */
    public String getTemLevel(int temp) {
        String temLevel;
        // Bands: below 10, 10 to below 18, 18 to below 28, 28 to 36 inclusive, then above 36.
        // Example: 36 is still level 4 and 37 is level 5.
        if (temp < 10) {
            temLevel = mCotenxt.getString(R.string.temp_level1);
        } else if (temp >= 10 && temp < 18) {
            temLevel = mCotenxt.getString(R.string.temp_level2);
        } else if (temp >= 18 && temp < 28) {
            temLevel = mCotenxt.getString(R.string.temp_level3);
        } else if (temp >= 28 && temp <= 36) {
            temLevel = mCotenxt.getString(R.string.temp_level4);
        } else {
            temLevel = mCotenxt.getString(R.string.temp_level5);
        }
        return temLevel;
    }

    /**
     * 获取湿度等级
     */
    public String getHumLevel(int humidity) {
        String humLevel;
        // Upper bands: 40 to below 70 is level 3 and 70 to 80 inclusive is level 4, so 75 is level
        // 4 and 81 is level 5.
        if (humidity < 20) {//干燥
            humLevel = mCotenxt.getString(R.string.hum_level1);
        } else if (humidity >= 20 && humidity < 40) {//稍干
            humLevel = mCotenxt.getString(R.string.hum_level2);
        } else if (humidity >= 40 && humidity < 70) {//舒适
            humLevel = mCotenxt.getString(R.string.hum_level3);
        } else if (humidity >= 70 && humidity <= 80) {//稍湿
            humLevel = mCotenxt.getString(R.string.hum_level4);
        } else {//潮湿
            humLevel = mCotenxt.getString(R.string.hum_level5);
        }
        return humLevel;
    }

    public List<String> getListLevel(int dayStyle) {
        List<String> levelList = new ArrayList<>();
        // An unknown dayStyle keeps this new array, so four zeros are listed.
        float[] temLevel = new float[4];
        if (dayStyle == 0) {
            temLevel = hourLevel;
        } else if (dayStyle == 1) {
            temLevel = dayLevel;
        } else if (dayStyle == 2) {
            temLevel = weekLevel;
        } else if (dayStyle == 3) {
            temLevel = monthLevel;
        }
        // Walks from index 3 down, so the list runs from the top gridline to the bottom, each
        // value passed through CoFormalinUtils.deleteEndZero.
        for (int i = temLevel.length - 1; i >= 0; i--) {
            String strTemp = String.valueOf(temLevel[i]);
            strTemp = CoFormalinUtils.deleteEndZero(strTemp);
            levelList.add(strTemp);
        }

        return levelList;
    }


    /**
     * 根据设备的type来获取不同的类型
     */
    public int getDataTypeByDeviceType(int style) {
        // Any style not listed, 9 included, falls back to HCHO.
        switch (style) {
            case 1:
                return HourAverageDataType.CO;
            case 2:
                return HourAverageDataType.HCHO;
            case 3:
                return HourAverageDataType.TEM;
            case 4:
                return HourAverageDataType.HUM;
            default:
                return HourAverageDataType.HCHO;
        }
    }

}
