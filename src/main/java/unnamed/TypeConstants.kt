package unnamed

class TypeConstants {
    companion object {
        var typeThree = 3  // 类型 three 的常量
        var typeTwo = 2  // 类型 two 的常量
        var typeOne = 1  // 类型 one 的常量
        private var selectedType: Int = 0
        /**
         * Read-only outside; selectedType can only change inside this class.
         */
        val type: Int
            get() = selectedType
    }
}
