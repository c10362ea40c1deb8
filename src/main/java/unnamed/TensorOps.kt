/*
 * Float tensor kernels that read each tensor's flat data in row-major order, computing every
 * offset from dim(). Each op first returns null or nothing when ErrorGuard says TensorOps is
 * disabled. Otherwise any Throwable, such as an index error from mismatched shapes, goes to
 * ErrorGuard.report and becomes a null result or a silent return. flattenTo, addInPlace, softmax
 * and reluInPlace change their argument in place, while the rest build a new Tensor. linear builds
 * on matMul, and embedLookup builds on Tokenizer.tokenize.
 */
package unnamed

import kotlin.math.exp

/**
 * Tensor ops guarded by [ErrorGuard].
 */
object TensorOps {
    /**
     * Merges every dimension from depth onward into one whose size is their product and keeps the
     * earlier ones: for dims [2,3,4,5] and depth 2, n is 20 and the reshape is to [2,3,20]. A
     * depth at or past the rank leaves x unchanged.
     */
    @JvmStatic
    fun flattenTo(x: Tensor, depth: Int) {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return
        try {
            if (depth >= x.rank) return
            val n = (depth until x.rank).fold(1) { acc, i -> acc * x.dim(i) }
            val dims = IntArray(depth + 1) { (if (it < depth) x.dim(it) else n) }
            x.reshape(*dims)
        } catch (t: Throwable) {
            ErrorGuard.report(t, TensorOps::class.java)
        }
    }

    /**
     * Swaps rows and columns of a 2D tensor: with 2 rows and 3 columns, x[0][1] at offset 1 lands
     * at offset 1*2+0=2 of the 3-by-2 result.
     */
    @JvmStatic
    fun transpose(x: Tensor): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            val rows = x.dim(0); val cols = x.dim(1)
            val out = Tensor(cols, rows)
            val xd = x.data
            val od = out.data
            for (i in 0 until rows) for (j in 0 until cols) {
                od[j * rows + i] = xd[i * cols + j]
            }
            out
        } catch (t: Throwable) {
            ErrorGuard.report(t, TensorOps::class.java); null
        }
    }

    @JvmStatic
    fun permute3d(x: Tensor): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            // [B,T,C] -> [C,T,B]
            val B = x.dim(0); val T = x.dim(1); val C = x.dim(2)
            val out = Tensor(C, T, B)
            val xd = x.data
            val od = out.data
            for (b in 0 until B) for (t in 0 until T) for (c in 0 until C) {
                // s is the row-major offset in [B,T,C] and d is the offset in [C,T,B]; with B=2,
                // T=3 and C=4, element (1,0,2) moves from offset 14 to 2*6+0*2+1=13.
                val s = b * T * C + t * C + c
                val d = c * B * T + t * B + b
                od[d] = xd[s]
            }
            out
        } catch (t: Throwable) {
            ErrorGuard.report(t, TensorOps::class.java); null
        }
    }

    /**
     * b must hold at least C values, and the same entry bd[c] is added at every batch and time
     * position of x.
     */
    @JvmStatic
    fun addInPlace(x: Tensor, b: Tensor) {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return
        try {
            // Broadcast [C] over [B,T,C]
            val B = x.dim(0); val T = x.dim(1); val C = x.dim(2)
            val xd = x.data
            val bd = b.data
            for (bi in 0 until B) for (t in 0 until T) for (c in 0 until C) {
                val idx = bi * T * C + t * C + c
                xd[idx] += bd[c]
            }
        } catch (t: Throwable) {
            ErrorGuard.report(t, TensorOps::class.java)
        }
    }

    @JvmStatic
    fun softmax(x: Tensor) {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return
        try {
            // 2D last-dim softmax
            val rows = x.dim(0); val cols = x.dim(1)
            val data = x.data
            for (r in 0 until rows) {
                val base = r * cols
                // Subtracting the row maximum keeps every exponent at or below zero, so exp cannot
                // overflow, and the ratios stay the same; row [1,2,3] becomes about [0.090, 0.245,
                // 0.665].
                var maxV = Float.NEGATIVE_INFINITY
                for (c in 0 until cols) if (data[base + c] > maxV) maxV = data[base + c]
                var sum = 0f
                for (c in 0 until cols) { val e = exp(data[base + c] - maxV); data[base + c] = e; sum += e }
                for (c in 0 until cols) data[base + c] /= sum
            }
        } catch (t: Throwable) {
            ErrorGuard.report(t, TensorOps::class.java)
        }
    }

    // Basic 1D max pool along time with kernel k, stride 1. Input [B,T,C], output [B,T-k+1,C]
    @JvmStatic
    fun maxPool(x: Tensor, k: Int): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            val B = x.dim(0); val T = x.dim(1); val C = x.dim(2)
            val out = Tensor(B, T - k + 1, C)
            val xd = x.data
            val od = out.data
            // pos walks the output in order, which matches row-major [B,T-k+1,C] because the loops
            // nest b, t, c; with T=5 and k=3 there are 3 output steps, and step 1 takes each
            // channel's maximum over input times 1 to 3.
            var pos = 0
            for (b in 0 until B) for (t in 0 until T - k + 1) for (c in 0 until C) {
                var m = Float.NEGATIVE_INFINITY
                for (i in 0 until k) {
                    val idx = b * T * C + (t + i) * C + c
                    val v = xd[idx]
                    m = maxOf(m, v)
                }
                od[pos++] = m
            }
            out
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java); null }
    }

    // Concatenate along last dimension for 2D tensors: [B, C] with another [B, D] → [B, C+D]
    @JvmStatic
    fun concat(tensors: Array<Tensor>): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            // Every tensor is assumed to have the row count of tensors[0]; an empty array makes
            // this index throw, which is reported and yields null.
            val B = tensors[0].dim(0)
            var totalC = 0
            for (t in tensors) { totalC += t.dim(1) }
            val out = Tensor(B, totalC)
            val od = out.data
            for (b in 0 until B) {
                // Each output row lays the matching rows of all inputs side by side: when [2,3] is
                // joined with [2,4], row 1 starts at offset 7, takes three values, then takes four
                // from the second tensor starting at offset 10.
                var dst = b * totalC
                for (t in tensors) {
                    val C = t.dim(1)
                    val td = t.data
                    // copy row from td[b*C .. b*C+C)
                    System.arraycopy(td, b * C, od, dst, C)
                    dst += C
                }
            }
            out
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java); null }
    }

    // Linear: [N, Din] @ [Din, Dout] + [Dout] → [N, Dout]
    @JvmStatic
    fun linear(x: Tensor, w: Tensor, b: Tensor): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            val N = x.dim(0)
            val Dout = b.dim(0)
            // The bias length Dout is used as the row stride of this result, whose width is
            // w.dim(1), so the two must match. If matMul fails, it reports the error itself and
            // returns null, so !! then throws and the failure is reported a second time below.
            val out = matMul(x, w)!!
            val od = out.data
            val bd = b.data
            for (n in 0 until N) for (j in 0 until Dout) {
                val idx = n * Dout + j
                od[idx] += bd[j]
            }
            out
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java); null }
    }

    // In-place ReLU
    @JvmStatic
    fun reluInPlace(x: Tensor) {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return
        try {
            val d = x.data
            var i = 0
            // A NaN entry stays NaN, because comparing it with zero is false.
            while (i < d.size) { if (d[i] < 0f) d[i] = 0f; i++ }
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java) }
    }

    // Embedder: embedLookup(texts, seqLen, w) → [B, T, E]
    @JvmStatic
    fun embedLookup(texts: Array<String>, seqLen: Int, w: Tensor): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            val B = texts.size
            val E = w.dim(1)
            val out = Tensor(B, seqLen, E)
            val od = out.data
            val wd = w.data
            for (b in 0 until B) {
                val ids = Tokenizer.tokenize(texts[b], seqLen)
                for (t in 0 until seqLen) {
                    val id = ids[t]
                    // Each id picks a row of w that is E floats long, so id 7 with E=4 copies
                    // offsets 28 to 31; an id at or past w.dim(0) makes arraycopy throw, and the
                    // whole batch returns null.
                    val srcBase = id * E
                    val dstBase = b * seqLen * E + t * E
                    System.arraycopy(wd, srcBase, od, dstBase, E)
                }
            }
            out
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java); null }
    }

    // Conv1D over time: x [B,T,C], w [K,C,F] → out [B,T-K+1,F]
    @JvmStatic
    fun conv1d(x: Tensor, w: Tensor): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            val B = x.dim(0); val T = x.dim(1); val C = x.dim(2)
            val K = w.dim(0); val F = w.dim(2)
            // No padding and stride 1: T=10 with K=3 gives 8 output steps, and step 2 sums the
            // inputs at times 2 to 4 across all C channels.
            val Tout = T - K + 1
            val out = Tensor(B, Tout, F)
            val xd = x.data; val od = out.data; val wd = w.data
            for (b in 0 until B) for (f in 0 until F) for (tt in 0 until Tout) {
                var sum = 0f
                var k = 0
                while (k < K) {
                    var c = 0
                    while (c < C) {
                        val xv = xd[b * T * C + (tt + k) * C + c]
                        val wv = wd[k * C * F + c * F + f]
                        sum += xv * wv
                        c++
                    }
                    k++
                }
                od[b * Tout * F + tt * F + f] = sum
            }
            out
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java); null }
    }

    /**
     * The row stride of x is taken as w.dim(0), so x.dim(1) must equal it; for [2,3] times [3,4],
     * output offset 1*4+2 sums x[3+k]*w[k*4+2] for k from 0 to 2.
     */
    @JvmStatic
    fun matMul(x: Tensor, w: Tensor): Tensor? {
        if (ErrorGuard.isDisabled(TensorOps::class.java)) return null
        return try {
            val n = x.dim(0); val din = w.dim(0)
            val dout = w.dim(1)
            val out = Tensor(n, dout)
            val xd = x.data
            val wd = w.data
            val od = out.data
            for (i in 0 until n) for (j in 0 until dout) {
                var sum = 0f
                for (k in 0 until din) sum += xd[i * din + k] * wd[k * dout + j]
                od[i * dout + j] = sum
            }
            out
        } catch (t: Throwable) { ErrorGuard.report(t, TensorOps::class.java); null }
    }
}
