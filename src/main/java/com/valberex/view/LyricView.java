/*
 * A TextView that draws scrolling, time-synced lyrics. setLrc sorts the map's timestamps into a
 * parallel time array and text array, with a leading blank line and a closing sentinel time. The
 * caller then calls updateIndex repeatedly with the playback position, and setProcess after a
 * seek. Both move index to the current line, and updateIndex also lowers drifty so the text slides
 * up. onDraw highlights text[index] at the vertical centre, shifted by the drift, with the other
 * lines spaced DY apart above and below it.
 */
package com.valberex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberex.util.TimeParseTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class LyricView extends TextView {
	  public int index = 0; 
	  private float mX; 
	  private int mY; 
	  private float middleY; 
	  private Paint mPaint; 
	  private Paint mPathPaint; 
	  private int[] time;  
	  private String[] text; 
	  private final int DY = 40;//歌词每行间隔  
	  public float mTouchHistoryY; 
	  public float drifty;  
	  private float drift_r; 
	  public float driftx;  
	  public boolean showprogress;  
	  private HashMap<Long,String> lrcMap;
	  private static final String TAG = "LyricView";
	  private int currentDuringTime;
	  
	  public LyricView(Context context) { 
	    super(context); 
	    init(); 
	  } 

	  public LyricView(Context context, AttributeSet attr) { 
	    super(context, attr); 
	    init(); 
	  } 
	   
	  public LyricView(Context context, AttributeSet attr, int defStyle) { 
	    super(context, attr, defStyle); 
	    init(); 
	  } 
	   
	  private void init() { 
	    setFocusable(true);  

	    // 非高亮部分 
	    mPaint = new Paint(); 
	    mPaint.setAntiAlias(true); 
	    mPaint.setTextSize(23);  
	    mPaint.setColor(Color.GRAY);  
	    mPaint.setTypeface(Typeface.SERIF);  
	     
	    // 高亮部分 
	    mPathPaint = new Paint(); 
	    mPathPaint.setAntiAlias(true); 
	    mPathPaint.setTextSize(26);  
	    mPathPaint.setColor(Color.YELLOW);  
	    mPathPaint.setTypeface(Typeface.SANS_SERIF);  
	  } 
	   
	  
	  public void setLrc(HashMap<Long,String> _lrcMap){
		  // Both arrays hold n+1 slots: text[k] starts at time[k-1]. For {1000:"a", 4000:"b"} this
		  // gives time=[1000,4000,999999999] and text=["","a","b"].
		  text = new String[_lrcMap.size()+1];
		  time = new int[_lrcMap.size()+1];
		  
		  ArrayList<Long> timeLong = new ArrayList<Long>();
		  Iterator it = _lrcMap.keySet().iterator();  
		  while (it.hasNext()) {
			  timeLong.add((Long) it.next());
		  } 
		  Collections.sort(timeLong);
		  
		  text[0] = "";
		  for(int i=0; i<timeLong.size(); i++){
			  // Each key is converted through a String to Integer, so a key beyond int range
			  // throws NumberFormatException.
			  String timeByte = ""+String.valueOf(timeLong.get(i));
			  time[i] = Integer.valueOf(timeByte);
			  text[i+1] = _lrcMap.get(timeLong.get(i)) == null ? "" : _lrcMap.get(timeLong.get(i));
		  }
		  // This sentinel closes the last line's interval, so updateIndex can always read
		  // time[index+1] before reaching the final line.
		  time[time.length-1] = 999999999;
		  
		  lrcMap = _lrcMap;
		  // the lyrics replace any status text (e.g. 正在获取试听地址) the view was showing
		  setText("");
	  }
	  
	  public int temp = 0; 
	    @Override   
	  protected void onDraw(Canvas canvas) {  
	    super.onDraw(canvas); 
		// 有歌词的时候
		 if(lrcMap!=null){
		// temp moves one step per frame toward drifty measured in whole lines; drifty -20 with DY
		// 40 gives temp2 0.
		int temp2 = (int) (-drifty/(float)DY); 
		 if(temp < temp2) 
	     { 
	      temp++;
	     }else if(temp > temp2) 
	     { 
	      temp--;
	     }//在Y方向计算每行拖动的距离  
	      
	      
	     // When index+temp falls outside the lyric lines, drift_r keeps its previous offset, so
	     // the text stops following the drag.
	     if(index+temp < 0 || index+temp >= time.length-1)//防止拖动的距离超出歌词第一行和最后一行，即超出边界 
	    	 ;
	      else//如果没有超出歌词边界 
	    	drift_r = drifty; 
	      
	    canvas.drawColor(0x0EFEFFFF);  
	    Paint p = mPaint;//非高亮部分  
	    Paint p2 = mPathPaint;//高亮部分  
	    p.setTextAlign(Paint.Align.CENTER); 
	     
	    if(index!=-1){  
	        
	       p2.setTextAlign(Paint.Align.CENTER); 
	       canvas.drawText(text[index], mX, middleY+drift_r, p2);//居中并高亮显示当前行歌词  
	      
	       // Shows the time stored at index+temp at the left edge with a rule across the middle,
	       // or "00:00" when that offset is before the first entry.
	       if(showprogress && index+temp<time.length-1){ 
	           p2.setTextAlign(Paint.Align.LEFT); 
	           if(index+temp >=0){
	        	   canvas.drawText (TimeParseTool.MsecParseTime(time[index+temp]),0,middleY,p2);//歌词滚动时，在歌词当前行上显示时间  
	        } 
	                 else{  
	                canvas.drawText("00:00",0,middleY,p2);//歌词滚动时，在歌词当前行上显示时间  
	              } 
	            canvas.drawLine(0, middleY+1, 2*mX,middleY+1, p2);  
	       
	       } 
	          
	       float tempY = middleY+drift_r;   
	       // Earlier lines are drawn upward DY apart until one would start above the top edge.
	       for (int i = index-1; i >= 0 ; i--) {  
	         tempY -= DY;//中心点向上移动今绘制的下一行文字的纵坐标  
	         if(tempY<0){  
	           break;  
	         }  
	         canvas.drawText(text[i], mX, tempY, p);//绘制中心点中的上半部分歌词  
	       } 
	       
	       tempY = middleY+drift_r;  
	       // Later lines are drawn downward until one would pass the view height mY.
	       for (int i = index+1; 0<=i && i<text.length  ; i++) {  
	         tempY += DY;//中心点向下移动今绘制的下一行文字的纵坐标  
	         if(tempY>mY){  
	           break;  
	         }  
	         canvas.drawText(text[i], mX, tempY, p);//绘制中心点中的下半部分的歌词  
	       } 
	    }
		 }
	  } 
	  

	   
	  @Override   
	  protected void onSizeChanged(int w, int h, int ow, int oh) { 
	    super.onSizeChanged(w, h, ow, oh); 
	    // mX and middleY are the centre used for the text, and mY bounds the lower loop in onDraw.
	    mX = w * 0.5f; 
	    mY = h;  
	    middleY = h * 0.5f;  
	  } 
	   
	  public float updateIndex(int currentPosition){ 
		  if(lrcMap!=null){
	      // 已到最后一行时不再向后取时间，避免越界
	      if(index < time.length-1 && currentPosition>=time[index] && currentPosition<time[index+1]){ 
	          currentDuringTime = time[index+1]-time[index]; 
	          index++;
	          drifty = 0; 
	          driftx=0; 
	      }else{
	    	  if(index == 0){
		    	  // Before the first line, the wait until time[0] serves as the duration for the
		    	  // scroll step.
		    	  currentDuringTime = time[index];
	    	  }
	      }
		  
	      if(drifty>(0-DY)){ 
	        // The step is DY divided by a hundredth of the line's duration, using integer
	        // division. For 3000 that is 40/30 ≈ 1.33 per call, until drifty reaches -DY.
	        drifty -= (float)DY/((float)(currentDuringTime/100)); 
	      }  
	       
	      if(index==-1) 
	        return -1;  
		  }
	    return drifty; 
	  } 
	   
	  public void setProcess(int currentPosition){
		  // time must already be set by setLrc. index becomes the first i with time[i] > position;
		  // position 2000 in the example gives index 1.
		  for(int i=0; i<time.length; i++){
	           if((currentPosition)<time[i]){
	        	   if(i==0){
	        		   // This reads the old index before resetting it to 0, and drifty is left
	        		   // unchanged in this branch.
	        		   currentDuringTime = time[index];
	        		   index = 0;
	        	   }else{
	        		   currentDuringTime = time[i]-time[i-1]; 
	        		   index = i;
	        	       drifty = 0; 
	        	       driftx=0; 
	        	   }
	        	   break;
	           }
		  }
	  }
	  
	  public void resetLrc() { 
		  // A null lrcMap makes onDraw and updateIndex skip drawing and stepping, and makes
		  // isHasLrc return false.
		  lrcMap = null;
		  text = null; 
		  time = null;  
	    index = 0;  
	    setText(""); 
	  } 
	  
	  public boolean isHasLrc() { 
	    return (lrcMap == null? false : true); 
	  } 
	   
	  public boolean repair() {  
	    boolean state = false;  
	    // index is clamped into 0..time.length-1, and the method returns true only when the
	    // clamped index is above 0.
	    if (index <= 0){  
	      index = 0;  
	    }else if(index > time.length-1){  
	      index = time.length-1;  
	      state = true;  
	    }else{  
	      state = true;  
	    }  
	    return state;  
	  }  
}
