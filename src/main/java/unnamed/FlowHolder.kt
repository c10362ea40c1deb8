package unnamed

import com.rensania.aiportrait.model.materialApiBean.Detail

/**
 * What an AI video job's screen (the dance photo's, the video style's) hands to its view model:
 * the template, its name and where the user came from, for the job and its analytics.
 */
class FlowHolder(val detail: Detail?, val templateName: String?, val entrance: String?)
