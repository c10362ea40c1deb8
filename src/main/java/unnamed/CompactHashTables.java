/*
 * Helpers for a hash table whose buckets hold an entry index plus one, with 0 meaning empty. Each
 * entry packs a hash prefix in the bits above mask and the next index plus one in the bits under
 * it. The bucket array is a byte, short or int array chosen by size, so every read and write goes
 * through getTableEntry and setTableEntry.
 */
package unnamed;

import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class CompactHashTables {
   public static int tableSize(int expectedSize) {
      return Math.max(4, Hashing.do__4(expectedSize + 1, 1.0D));
   }

   public static int findEntry(@CheckForNull Object seekKey, @CheckForNull Object seekValue, int mask, Object table, int[] entries, Object[] keys, @CheckForNull Object[] values) {
      int hash = Hashing.for__3(seekKey);
      int tableIndex = hash & mask;
      int seekMatch = getTableEntry(table, tableIndex);
      if (seekMatch == 0) {
         return -1;
      } else {
         // The high hash bits stored in each entry let most mismatches be rejected before the key
         // comparison runs.
         int hashPrefix = unmask(hash, mask);
      int next = -1;

         while(true) {
            --seekMatch;
            int entry = entries[seekMatch];
            if (unmask(entry, mask) == hashPrefix && Objects2.equal(seekKey, keys[seekMatch]) && (values == null || Objects2.equal(seekValue, values[seekMatch]))) {
               // Unlinks the match by pointing its predecessor, or the bucket itself for the chain
               // head, at the match's successor before returning its index.
               int nextEntry = maskHash(entry, mask);
               if (next == -1) {
                  setTableEntry(table, tableIndex, nextEntry);
               } else {
                  entries[next] = replaceMaskedBits(entries[next], nextEntry, mask);
               }

               return seekMatch;
            }

            int nextEntry = maskHash(entry, mask);
            if (nextEntry == 0) {
               return -1;
            }

            next = seekMatch;
            seekMatch = nextEntry;
         }
      }
   }

   public static Object createTable(int buckets) {
      if (buckets >= 2 && buckets <= 1073741824 && Integer.highestOneBit(buckets) == buckets) {
         // Up to 256 buckets fit a byte array and up to 65536 a short array; reads mask them back
         // to unsigned values.
         return buckets <= 256 ? new byte[buckets] : (buckets <= 65536 ? new short[buckets] : new int[buckets]);
      } else {
         throw new IllegalArgumentException((new StringBuilder(52)).append("must be power of 2 between 2^1 and 2^30: ").append(buckets).toString());
      }
   }

   public static void clearTable(Object table) {
      if (table instanceof byte[]) {
         Arrays.fill((byte[])table, (byte)0);
      } else if (table instanceof short[]) {
         Arrays.fill((short[])table, (short)0);
      } else {
         Arrays.fill((int[])table, 0);
      }

   }

   public static int getTableEntry(Object table, int index) {
      return table instanceof byte[] ? ((byte[])table)[index] & 255 : (table instanceof short[] ? ((short[])table)[index] & '\uffff' : ((int[])table)[index]);
   }

   public static void setTableEntry(Object table, int index, int entry) {
      if (table instanceof byte[]) {
         ((byte[])table)[index] = (byte)entry;
      } else if (table instanceof short[]) {
         ((short[])table)[index] = (short)entry;
      } else {
         ((int[])table)[index] = entry;
      }

   }

   public static int maskHash(int hash, int mask) {
      return hash & mask;
   }

   public static int unmask(int hashPrefix, int mask) {
      return hashPrefix & ~mask;
   }

   public static int replaceMaskedBits(int keptHashPrefix, int nextIndex, int mask) {
      return maskHash(keptHashPrefix, ~mask) | maskHash(nextIndex, mask);
   }

   public static int newTableCapacity(int entryCapacity) {
      // Capacities below 32 get four times capacity plus one, otherwise twice: 10 gives 44, 100
      // gives 202.
      return ((int)(4.0D * (double)entryCapacity < 128.0D ? 4 : 2)) * (entryCapacity + 1);
   }
}
