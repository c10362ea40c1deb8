package unnamed;

/**
 * Penalty scoring for QR code mask patterns.
 */
public final class QrMaskUtil {

  // Returns true if the given mask pattern flips the module at (x, y).
  public static boolean isMasked(int mask, int x, int y) {
    int y2;
    switch (mask) {
      // Each case gives a value that is zero exactly where the mask applies. For example, in case
      // 5 at x=2, y=3 the product is 6, so 0 + 0 = 0 and the module is masked.
      case 0:  y2 = (x + y) & 1;       break;
      case 1:  y2 = y & 1;             break;
      case 2:  y2 = x % 3;             break;
      case 3:  y2 = (x + y) % 3;       break;
      case 4:  y2 = (y / 2 + x / 3) & 1;      break;
      case 5:  y2 = x * y % 3 + (x * y & 1);  break;
      case 6:  y2 = (x * y % 3 + (x * y & 1)) & 1;  break;
      case 7:  y2 = ((x + y & 1) + x * y % 3) & 1;  break;
      default:  throw new IllegalArgumentException("Invalid mask pattern: " + mask);
    }
    // Any nonzero result, including 2 from case 5, means the module is left unmasked.
    return y2 == 0;
  }
  
  
  // Sums the penalties for runs of same-colored modules along rows and along columns.
  public static int calculateRunPenalty(ByteMatrix t) {
    // Rows and columns are scored separately, so a module can add to both totals.
    return penaltyRuns(t,true)+ penaltyRuns(t,false);
  }
  
  // Assesses penalty scores for runs of five or more same-colored modules,
  // along rows when flip is true, else along columns.
  public static int penaltyRuns(ByteMatrix t,boolean flip){
    // With flip false the two sizes swap and cells are read as arr[j][i], so the same loop walks
    // columns instead of rows.
    int width = flip?t.getWidth():t.getHeight();
    int height = flip?t.getHeight():t.getWidth();
  
    int score=0;
    byte[][] arr=t.getArray();
    int i,j,x,y1;
    for(i=0;i<height;i++){
      x=0;
      // Starting at -1 means the first cell of each line opens a new run, provided cells never
      // hold -1.
      y1=-1;
      for(j=0;j<width;j++){
        int y0= flip?arr[i][j]:arr[j][i];
        if(y0 == y1){
          x++;
        }else {
          if(x>=5){
            // A run of 5 scores 3, and each extra module adds 1, so a run of 7 scores 5.
            score+=(x - 5) + 3;
          }
          x=1;
          y1=y0;
        }
      }
      // This scores a run that is still open when the line ends, since no color change closes it.
      if(x>=5){
        score+=(x - 5) + 3;
      }
    }
    return score;
  }

  // Counts 2x2 blocks of a single color; each one scores 3.
  public static int penaltyBlocks(ByteMatrix t){
    byte[][] arr = t.getArray();
    int width = t.getWidth();
    int height = t.getHeight();
    int i, j, penalty;
    penalty=0;
    // The loops stop one short of each edge so that j + 1 and i + 1 stay in bounds. Blocks may
    // overlap: a 3x3 single-color square counts 4 blocks, scoring 12.
    for (i = 0; i < height - 1; i++) {
      for (j = 0; j < width - 1; j++) {
        if(arr[i][j] == arr[i][j + 1]&& arr[i][j] == arr[i + 1][j]
                           &&arr[i][j] == arr[i + 1][j + 1]  ){
          penalty++;
        }
      }
    }
    return 3  * penalty;
  }
  
  // Returns true if no dark module lies in rows [range0, range1) of the given column.
  public static boolean isColumnClear(byte[][] arr,int col,int range0, int range1) {
      // The range is clamped to the array, so indexes outside it count as clear. Only the value 1
      // counts as dark.
      range0 = Math.max(range0, 0);
      int limit = Math.min(range1,arr.length);
      int i=range0;
      while(i < limit){
        if( arr[i][col] == 1)
          return false;
        i++;
      }
      return true;
  }

  // Returns true if no dark module lies in [range0, range1) of the given row.
  public static boolean isRangeClear(byte[] row, int range0, int range1) {
      // The range is clamped to the row, so indexes outside it count as clear. Only the value 1
      // counts as dark.
      range0 = Math.max(range0, 0);
      int limit = Math.min(range1,row.length);

      int i=range0;
      while(i < limit){
        if( row[i]==1)
          return false;
        i++;
      }
      return true;
  }
  
  // Assesses penalty scores for finder-like 1:1:3:1:1 patterns with four light modules
  // on at least one side.
  // Score = 40 x (number of occurrences of the pattern horizontally or vertically)
  public static int penaltyFinderPatterns(ByteMatrix t){
    byte[][] arr = t.getArray();
    int width = t.getWidth();
    int height = t.getHeight();
    int res = 0;
    // horizontal scan
    for (int i = 0; i < height; i++) {
      for (int j = 0; j < width; j++) {
        byte[] row=arr[i];
        // x is the last index of the seven-module pattern. The x<width test comes first so the row
        // reads after it stay in bounds.
        int x = j + 6;
        if(x<width && row[j] == 1 && row[j+1] == 0 && row[j+2] == 1 && row[j+3] == 1
          && row[j+4] == 1 && row[j+5] == 0 && row[x] == 1
           && (isRangeClear(row,j-4, j) || isRangeClear(row, x + 1, j + 11))
          )
        {
          res++;
        }
        // vertical scan
        int y=i + 6;
        // The vertical test runs in the same pass as the horizontal one. Either side's four-module
        // window may run past the edge, and the clamped part counts as clear.
        if(y<height && arr[i][j] == 1 && arr[i + 1][j] == 0 && arr[i + 2][j] == 1 && arr[i + 3][j] == 1
          && arr[i + 4][j] == 1 && arr[i + 5][j] == 0 && arr[y][j] == 1
          &&( isColumnClear(arr,j,i - 4, i) || isColumnClear(arr,j, i + 1+6, i +11) )
           )
        {
          res++;
        }
      }
    }
    return res * 40;
  }

  // Penalizes the distance of the dark-module share from one half: 10 points per full 5% step.
  public static int penaltyBalance(ByteMatrix t){
    byte[][] arr = t.getArray();
    int i, j, total;
    int dark = 0;
    int width = t.getWidth();
    int height = t.getHeight();
    for (i = 0; i < height; i++) {
      for (j = 0; j < width; j++) {
        if(arr[i][j] == 1)
          dark++;
      }
    }
    total = ( t.getHeight()  * t.getWidth() );
    // dt is twice the distance of dark from half of total. For a 21x21 matrix (441 modules) with
    // 265 dark, dt = 89, 890 / 441 = 2 full 5% steps, and the score is 20. An empty matrix makes
    // total zero, and the division throws ArithmeticException.
    final int dt= ( (dark <<1) -total);
    int r = (Math.abs(dt) * 10) / total;
    r = r * 10;
    return r;
  }

}
