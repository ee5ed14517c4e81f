package app.brinonex

import com.callelor.moment.common.bean.zendario.QuateVikItem

/**
 * 绘本风格
 * @param title 标题
 * @param quateVikItem 存储的绘本风格信息
 */
data class QuateVik(
    override val title: String,
    val quateVikItem: QuateVikItem,
) : TitledItem
