/*
 * Loads error codes and their descriptions from asset files into one static SparseArray, picking
 * the Chinese or English text by the default locale. getErrorCodeMap stores the given Context and
 * creates the singleton, whose constructor fills the map. That happens only on the first call, so
 * later calls return the same map whatever Context or locale they bring.
 */
package com.velravik.cloud.utils;

import android.content.Context;
import android.util.SparseArray;

import com.velravik.cloud.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 解析assets中错误码文件, 得到错误码和对应的描述.
 */
public class ParseErrorCodeUtil {
    /**
     * 网络错误码
     */
    public static final int NETWORK_ERROR = 404;

    /**
     * 未知错误的描述
     */
    public static final String UNKNOWN_ERROR = "unknown error";

    private static ParseErrorCodeUtil instance;

    /**
     * Must be set before the instance is created, since parsing opens assets through it;
     * getErrorCodeMap sets it first.
     */
    private static Context context;

    private static final SparseArray<String> map;
    static {
        map = new SparseArray<>();
    }

    private ParseErrorCodeUtil(){
        differRuntimeLanguage();
    }

    private static synchronized ParseErrorCodeUtil getInstance(){
        if(instance == null){
            instance = new ParseErrorCodeUtil();
        }
        return instance;
    }

    /** 获取错误码 */
    public static SparseArray<String> getErrorCodeMap(Context context){
        ParseErrorCodeUtil.context = context;
        getInstance();
        return map;
    }

    /**
     * 区分系统运行环境
     */
    private void differRuntimeLanguage(){
        // english environment
        if(!Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())){
            // Any default language other than Chinese takes this branch.
            parseFile("error_code/error_code_apiv3_en.md", false);
            parseFile("error_code/error_code_danacloud.md", false);

            // Put after parsing, so it replaces a 404 entry from either file.
            map.put(NETWORK_ERROR, "Network error");
        }
        // chinese environment
        else{
            parseFile("error_code/error_code_apiv3_cn.md", true);
            parseFile("error_code/error_code_danacloud.md", true);

            if(context != null)
                map.put(NETWORK_ERROR, context.getString(R.string.network_error));
        }
    }

    /**
     * 解析错误码文件，获取错误码和错误对应的描述
     * @param fileName 文件名
     * @param isCN 是否是中文环境
     */
    private void parseFile(String fileName, boolean isCN){
        BufferedReader reader = null;
        try{
            reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null){
                // Only lines starting with one to four digits followed by more text are parsed, so
                // headers and blank lines are skipped. An exception, such as a first field that is
                // not a plain number, ends reading of this file at that line and keeps the entries
                // already added.
                if(line.trim().matches("^[0-9]{1,4}.+")){
                    parseLine(line, isCN);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析一行错误码
     * @param line 错误码行
     * @param isCN 是否是中文环境. true: 中文环境
     */
    private void parseLine(String line, boolean isCN){
        // Fields are split on '|' and trimmed. With three fields the third is the text for both
        // languages; with four, the second is Chinese and the fourth English. Other field counts
        // are ignored, and a repeated code replaces the earlier text.
        String []errorArr = line.split("\\|");
        // 该行只有一种语言的描述,不区分语言
        if(errorArr.length == 3){
            map.put(Integer.parseInt(errorArr[0].trim()), errorArr[2].trim());
        }
        else if(errorArr.length == 4){
            if(isCN){
                map.put(Integer.parseInt(errorArr[0].trim()), errorArr[1].trim());
            }else{
                map.put(Integer.parseInt(errorArr[0].trim()), errorArr[3].trim());
            }
        }
    }
}
