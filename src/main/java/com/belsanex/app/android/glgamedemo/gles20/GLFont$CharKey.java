package com.belsanex.app.android.glgamedemo.gles20;
