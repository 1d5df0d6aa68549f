/*
 * Three callbacks, one for each operation on linkage outputs, and each gets the uid and a result
 * code; add and set return LinkageOutput objects, delete returns only ids, and all three carry
 * BindFail entries.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.List;

/**
 * 联动输出添加、修改、删除的结果
 */
public interface OnLinkageOutputFinishListener {
    void onAddLinkageOutput(String uid, int result, List<LinkageOutput> addLinkageOutputs, List<BindFail> bindFails);

    void onSetLinkageOutput(String uid, int result, List<LinkageOutput> modifyLinkageOutputs, List<BindFail> bindFails);

    void onDeleteLinkageOutput(String uid, int result, List<String> deleteLinkageOutputs, List<BindFail> bindFails);
}
