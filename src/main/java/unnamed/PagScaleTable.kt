/*
 * Maps a width and height pair to the nearest of a fixed set of aspect-ratio PAG asset paths.
 * findClosestScale scans the list in order and keeps the entry whose scaled width and height
 * differ least.
 */
package unnamed

import kotlin.math.abs

object PagScaleTable {
    data class ScaleModel(val scaleWH: Pair<Int, Int>, val pagName: String)

    private val scaleModels = listOf(
        ScaleModel(720 to 720, pagName = "video_pag/base/1_1.pag"),
        ScaleModel(360 to 720, pagName = "video_pag/base/1_2.pag"),
        ScaleModel(480 to 720, pagName = "video_pag/base/2_3.pag"),
        ScaleModel(540 to 720, pagName = "video_pag/base/3_4.pag"),
        ScaleModel(576 to 720, pagName = "video_pag/base/4_5.pag"),
        ScaleModel(514 to 720, pagName = "video_pag/base/5_7.pag"),
        ScaleModel(558 to 720, pagName = "video_pag/base/8.5_11.pag"),
        ScaleModel(405 to 720, pagName = "video_pag/base/9_16.pag"),
        ScaleModel(450 to 720, pagName = "video_pag/base/10_16.pag"),
        ScaleModel(720 to 360, pagName = "video_pag/base/2_1.pag"),
        ScaleModel(720 to 480, pagName = "video_pag/base/3_2.pag"),
        ScaleModel(720 to 540, pagName = "video_pag/base/4_3.pag"),
        ScaleModel(720 to 576, pagName = "video_pag/base/5_4.pag"),
        ScaleModel(720 to 514, pagName = "video_pag/base/7_5.pag"),
        ScaleModel(720 to 558, pagName = "video_pag/base/11_8.5.pag"),
        ScaleModel(720 to 405, pagName = "video_pag/base/16_9.pag"),
        ScaleModel(720 to 450, pagName = "video_pag/base/16_10.pag")
    )

    fun findClosestScale(targetRatio: Pair<Int, Int>): ScaleModel {
        var closest = scaleModels[0]
        var minDiff = Double.MAX_VALUE
        for (scaleModel in scaleModels) {
            // Dividing each side by the entry's size compares shapes, not sizes: for 1080 to 1920,
            // the 405x720 entry gives 2.667 minus 2.667, which is zero, while 720x720 gives 1.5
            // minus 2.667.
            val diff = abs(targetRatio.first / scaleModel.scaleWH.first.toDouble() - targetRatio.second / scaleModel.scaleWH.second.toDouble())
            // Strict less-than keeps the earlier entry on ties, so list order decides between
            // equal matches.
            if (diff < minDiff) {
                minDiff = diff
                closest = scaleModel
            }
        }
        return closest
    }

}
