ttest
